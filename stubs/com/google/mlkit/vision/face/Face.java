// Stand-in for ML Kit's com.google.mlkit.vision.face.Face in this build (the ML Kit SDK is served by
// no registry). Only the members the app calls.
package com.google.mlkit.vision.face;

import android.graphics.Rect;

public class Face {
    private final Rect boundingBox;

    Face(Rect boundingBox) {
        this.boundingBox = boundingBox;
    }

    /** Where the face is, in the coordinates of the image given to the detector. */
    public Rect getBoundingBox() {
        return boundingBox;
    }
}
