// Stand-in for ML Kit's com.google.mlkit.vision.face.FaceDetection (the ML Kit SDK is
// served by no registry). Only the members the app calls.
package com.google.mlkit.vision.face;

public class FaceDetection {
    private FaceDetection() {
    }

    public static FaceDetector getClient() {
        return new FaceDetector();
    }
}
