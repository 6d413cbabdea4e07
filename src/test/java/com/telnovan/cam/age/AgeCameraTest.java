/*
 * Opens each camera preview screen with the camera, media and storage permissions already granted,
 * clicks one of its buttons and reads the intent the screen starts. The shot tests also check
 * where the picture is handed over: MediaStoreImgUtil's first cache for the time machine and
 * AdsFlowState.sourceData for the ads flow. Both are cleared before each test, so a picture left
 * over from an earlier test can't pass the check.
 */
package com.telnovan.cam.age;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import app.adsflow.AdsFlowState;
import app.media.MediaStoreImgUtil;
import com.telnovan.cam.R;
import com.telnovan.cam.age.edit.TimeMachineEditActivity;
import com.telnovan.cam.age.preview.TimeMachineCameraPreviewActivity;
import com.telnovan.cam.subscribe.age.edit.DortaDexEditActivity;
import com.telnovan.cam.subscribe.age.preview.DortaDexCameraPreviewActivity;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

/**
 * Both age camera screens on the camera stand-in: a shot goes to the matching crop screen with the
 * picture handed over, and the album button opens the system picker.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AgeCameraTest {

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MediaStoreImgUtil.Companion.setBitmapCacheOne(null);
        AdsFlowState.sourceData = null;
    }

    /**
     * Returns null when no screen starts within 15 s, because the wait's result is ignored;
     * callers assert non-null themselves.
     */
    private static Intent clickAndWait(Activity activity, int buttonId) throws Exception {
        // A condition that never holds turns this into a fixed one-second run of the main looper,
        // which lets the camera screen settle before the button is pressed.
        AgeTestWait.until(() -> false, 1_000);
        activity.findViewById(buttonId).performClick();
        AtomicReference<Intent> next = new AtomicReference<>();
        AgeTestWait.until(() -> {
            // getNextStartedActivity takes the intent off the started list, so it is kept in the
            // reference the moment it appears.
            next.set(shadowOf(activity).getNextStartedActivity());
            return next.get() != null;
        }, 15_000);
        return next.get();
    }

    @Test
    public void timeMachineShotGoesToCrop() throws Exception {
        Activity activity = Robolectric.buildActivity(TimeMachineCameraPreviewActivity.class).setup().get();
        Intent next = clickAndWait(activity, R.id.iv_capture);
        assertNotNull("a screen opened after the shot", next);
        assertEquals(TimeMachineEditActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull("shot handed over", MediaStoreImgUtil.Companion.getBitmapCacheOne());
    }

    @Test
    public void timeMachineAlbumOpensPicker() throws Exception {
        Activity activity = Robolectric.buildActivity(TimeMachineCameraPreviewActivity.class).setup().get();
        Intent next = clickAndWait(activity, R.id.iv_album);
        assertNotNull(next);
        // Only the action is checked here, not a target component.
        assertEquals(Intent.ACTION_PICK, next.getAction());
    }

    @Test
    public void adsFlowShotGoesToCrop() throws Exception {
        Activity activity = Robolectric.buildActivity(DortaDexCameraPreviewActivity.class).setup().get();
        Intent next = clickAndWait(activity, R.id.iv_capture);
        assertNotNull("a screen opened after the shot", next);
        assertEquals(DortaDexEditActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("shot handed over", AdsFlowState.sourceData != null);
    }
}
