package com.telnovan.cam.age;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import detection.FaceDetector;
import face.MultipleFaceException;
import face.NoFaceException;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The face check before an upload: one face passes, none and several give their own errors. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceCheckTest {

    /** The check waits on the detector, so, as in the app, it runs off the main thread. */
    private static Throwable check(Bitmap bitmap) throws InterruptedException {
        AtomicReference<Throwable> error = new AtomicReference<>();
        Thread worker = new Thread(() -> {
            try {
                FaceDetector.INSTANCE.detect(bitmap);
            } catch (Throwable t) {
                error.set(t);
            }
        });
        worker.start();
        worker.join(20_000);
        return error.get();
    }

    @Test
    public void oneFacePasses() throws Exception {
        assertNull(check(AgeTestImages.withFaces(1)));
    }

    @Test
    public void noFaceIsReported() throws Exception {
        Throwable error = check(AgeTestImages.withFaces(0));
        assertTrue(String.valueOf(error), error instanceof NoFaceException);
    }

    @Test
    public void twoFacesAreReported() throws Exception {
        Throwable error = check(AgeTestImages.withFaces(2));
        assertTrue(String.valueOf(error), error instanceof MultipleFaceException);
        assertEquals("Could not detect face: Multiple face", error.getMessage());
    }
}
