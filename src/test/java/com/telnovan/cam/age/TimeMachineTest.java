package com.telnovan.cam.age;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import app.media.MediaStoreImgUtil;
import app.result.TimeMachineResultViewModel;
import com.telnovan.cam.R;
import com.telnovan.cam.age.edit.TimeMachineEditActivity;
import com.telnovan.cam.age.result.TimeMachineResultActivity;
import com.telnovan.cam.widget.photoview.PhotoView;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import localserver.LocalServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The time machine from the crop on: the framed photo is checked for a face, uploaded, and each age
 * is asked of the graphics endpoint; a photo without a face gives the app's message.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowRenderScriptUnavailable.class)
public class TimeMachineTest {

    @Before
    public void startServer() {
        LocalServer.start();
    }

    @After
    public void clear() {
        MediaStoreImgUtil.Companion.setBitmapCacheOne(null);
    }

    private static ActivityController<TimeMachineEditActivity> cropScreenWith(Bitmap photo) throws Exception {
        MediaStoreImgUtil.Companion.setBitmapCacheOne(photo);
        ActivityController<TimeMachineEditActivity> controller =
                Robolectric.buildActivity(TimeMachineEditActivity.class).setup();
        PhotoView photoView = controller.get().findViewById(R.id.photoview);
        assertTrue("the photo is shown for framing",
                AgeTestWait.until(() -> photoView.getDrawable() != null && photoView.getWidth() > 0, 10_000));
        return controller;
    }

    @Test
    public void photoWithoutFaceShowsNoFaceMessage() throws Exception {
        ActivityController<TimeMachineEditActivity> controller = cropScreenWith(AgeTestImages.withFaces(0));
        View confirm = controller.get().findViewById(R.id.iv_confirm);
        confirm.performClick();
        String expected = controller.get().getString(com.telnovan.cam.cartoon.R.string.no_face_hint);
        assertTrue("no-face message shown",
                AgeTestWait.until(() -> expected.equals(ShadowToast.getTextOfLatestToast()), 20_000));
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void faceIsUploadedAndAgedByTheServer() throws Exception {
        ActivityController<TimeMachineEditActivity> controller = cropScreenWith(AgeTestImages.withFaces(1));
        controller.get().findViewById(R.id.iv_confirm).performClick();
        AtomicReference<Intent> next = new AtomicReference<>();
        assertTrue("result screen opened", AgeTestWait.until(() -> {
            next.set(shadowOf(controller.get()).getNextStartedActivity());
            return next.get() != null;
        }, 30_000));
        assertEquals(TimeMachineResultActivity.class.getName(), next.get().getComponent().getClassName());

        String uploaded = MediaStoreImgUtil.Companion.getSavedPath();
        assertTrue(uploaded, uploaded.startsWith("https://oss.app-backend.example/"));
        Bitmap framed = MediaStoreImgUtil.Companion.getBitmapCacheTwo();
        assertNotNull(framed);
        assertNotNull("blurred cover made", MediaStoreImgUtil.Companion.getBitmapCacheThree());

        // One age of the list, asked of the graphics endpoint as the result screen does.
        TimeMachineResultViewModel viewModel = new TimeMachineResultViewModel();
        AtomicReference<Object> aged = new AtomicReference<>();
        Thread worker = new Thread(() -> {
            try {
                aged.set(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                        viewModel.applyTimeMachine(framed.getWidth(), framed.getHeight(), uploaded, 60, continuation)));
            } catch (Throwable t) {
                aged.set(t);
            }
        });
        worker.start();
        assertTrue(AgeTestWait.until(() -> aged.get() != null, 30_000));
        assertTrue(String.valueOf(aged.get()), aged.get() instanceof Bitmap);
        assertTrue(((Bitmap) aged.get()).getWidth() > 0);
    }
}
