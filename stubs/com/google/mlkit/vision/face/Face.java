// Stand-in for ML Kit's com.google.mlkit.vision.face.Face (the ML Kit SDK is served by
// no registry). Only the members the app calls.
package com.google.mlkit.vision.face;

/** One face the detector found. */
public class Face {
}
