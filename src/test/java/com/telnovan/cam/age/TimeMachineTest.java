/*
 * Tests the time machine from its crop screen onward against the loopback server. cropScreenWith
 * puts a picture in MediaStoreImgUtil's first cache, which the crop screen reads, and waits until
 * that picture is shown. confirmOneFace confirms a one-face picture and returns the next screen's
 * intent, which a test then builds itself. Results pass through MediaStoreImgUtil's caches and the
 * theme store's item cache, all of them shared across the process.
 */
package com.telnovan.cam.age;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import app.media.MediaStoreImgUtil;
import app.themestore.EditFeatureType;
import app.themestore.ThemeGroup;
import app.themestore.ThemeStoreHelper;
import com.telnovan.cam.R;
import com.telnovan.cam.age.edit.TimeMachineEditActivity;
import com.telnovan.cam.age.result.TimeMachineResultActivity;
import com.telnovan.cam.widget.photoview.PhotoView;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.Unit;
import localserver.LocalServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The time machine from the crop on: the framed photo is checked for a face, uploaded, and on the
 * result screen a free age tapped is asked of the graphics endpoint while a VIP age stays locked
 * behind the blurred cover; a photo with no face or several gives the app's message.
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
        // The first cache is static, so clearing it keeps one test's picture from being read by
        // the next crop screen.
        MediaStoreImgUtil.Companion.setBitmapCacheOne(null);
    }

    private static ActivityController<TimeMachineEditActivity> cropScreenWith(Bitmap photo) throws Exception {
        MediaStoreImgUtil.Companion.setBitmapCacheOne(photo);
        ActivityController<TimeMachineEditActivity> controller =
                Robolectric.buildActivity(TimeMachineEditActivity.class).setup();
        PhotoView photoView = controller.get().findViewById(R.id.photoview);
        // Waiting for both a drawable and a width means the view has its picture and has been laid
        // out before any click.
        assertTrue("the photo is shown for framing",
                AgeTestWait.until(() -> photoView.getDrawable() != null && photoView.getWidth() > 0, 10_000));
        return controller;
    }

    /** Confirms a framed photo with one face and returns the intent of the screen it opens. */
    private static Intent confirmOneFace() throws Exception {
        ActivityController<TimeMachineEditActivity> controller = cropScreenWith(AgeTestImages.withFaces(1));
        controller.get().findViewById(R.id.iv_confirm).performClick();
        AtomicReference<Intent> next = new AtomicReference<>();
        assertTrue("result screen opened", AgeTestWait.until(() -> {
            next.set(shadowOf(controller.get()).getNextStartedActivity());
            return next.get() != null;
        }, 30_000));
        return next.get();
    }

    @Test
    public void photoWithoutOneFaceShowsItsMessage() throws Exception {
        // With 0 faces the picture is plain grey, because AgeTestImages draws no oval for that
        // count; with 2 faces it has two ovals side by side.
        for (int faces : new int[] {0, 2}) {
            ActivityController<TimeMachineEditActivity> controller = cropScreenWith(AgeTestImages.withFaces(faces));
            controller.get().findViewById(R.id.iv_confirm).performClick();
            String expected = controller.get().getString(faces == 0
                    ? com.telnovan.cam.cartoon.R.string.no_face_hint : com.telnovan.cam.cartoon.R.string.multi_face_hint);
            assertTrue(faces + " faces: message shown",
                    AgeTestWait.until(() -> expected.equals(ShadowToast.getTextOfLatestToast()), 20_000));
            // Each round builds a new crop screen, so null here means this screen started nothing
            // after showing its message.
            assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
        }
    }

    @Test
    public void faceIsUploadedAndTheAgesTappedAreAgedByTheServer() throws Exception {
        // The ages the result screen lists come from the theme store (group 131559).
        ThemeStoreHelper.INSTANCE.requireThemeStoreData(() -> Unit.INSTANCE, message -> Unit.INSTANCE);
        assertTrue("theme store loaded", AgeTestWait.until(
                () -> ThemeStoreHelper.INSTANCE.getItemCache().get(EditFeatureType.TIME_MACHINE) != null, 20_000));
        Intent next = confirmOneFace();
        assertEquals(TimeMachineResultActivity.class.getName(), next.getComponent().getClassName());

        // After confirm, the upload's address is held in the saved path, the framed photo in the
        // second cache and its blurred cover in the third.
        String uploaded = MediaStoreImgUtil.Companion.getSavedPath();
        assertTrue(uploaded, uploaded.startsWith("https://oss.app-backend.example/"));
        assertNotNull(MediaStoreImgUtil.Companion.getBitmapCacheTwo());
        assertNotNull("blurred cover made", MediaStoreImgUtil.Companion.getBitmapCacheThree());

        TimeMachineResultActivity result = Robolectric.buildActivity(TimeMachineResultActivity.class, next).setup().get();
        ThemeGroup ages = ThemeStoreHelper.INSTANCE.getItemCache().get(EditFeatureType.TIME_MACHINE);
        // The list holds one none entry, then each group followed by its ages; for example, two
        // groups of 3 and 4 ages give 1 + 4 + 5 = 10 items.
        int listed = 1;
        for (int i = 0; i < ages.getChildren().size(); i++) {
            listed += 1 + ages.getChildren().get(i).getChildren().size();
        }
        RecyclerView list = result.findViewById(R.id.rlv_items);
        assertEquals("none + each group and its ages", listed, list.getAdapter().getItemCount());

        // The first age of the first group, free: asked of the graphics endpoint and shown.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The aged picture has come back from the server once the result screen's bitmap cache is
        // no longer empty.
        assertTrue("aged picture made", AgeTestWait.until(() -> !result.getBitmapCache().isEmpty(), 30_000));
        assertEquals(View.GONE, result.findViewById(R.id.bv).getVisibility());

        // A VIP age: the cover and an unlock panel show instead of the picture.
        int vip = -1;
        // Only the first group is searched, and the loop keeps the last VIP age it finds; the
        // offset of 2 skips the none entry and the group header.
        for (int i = 0; i < ages.getChildren().get(0).getChildren().size(); i++) {
            if (ages.getChildren().get(0).getChildren().get(i).isVip()) {
                vip = 2 + i;
            }
        }
        assertTrue("a VIP age is listed", vip != -1);
        list.scrollToPosition(vip);
        // findViewHolderForAdapterPosition returns null for a position that is not bound yet, so
        // the looper must run the scroll's layout before the click.
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(vip).itemView.performClick();
        assertEquals(View.VISIBLE, result.findViewById(R.id.bv).getVisibility());
        // Either the ad unlock panel or the subscribe panel is accepted.
        assertTrue(result.findViewById(R.id.layout_ad_unlock).getVisibility() == View.VISIBLE
                || result.findViewById(R.id.layout_subscribe).getVisibility() == View.VISIBLE);
    }

    @Test
    public void resultScreenTurnedStillShowsThePhoto() throws Exception {
        Intent next = confirmOneFace();
        ActivityController<TimeMachineResultActivity> result =
                Robolectric.buildActivity(TimeMachineResultActivity.class, next).setup();
        // The user turns the phone: the screen is made again in landscape.
        RuntimeEnvironment.setQualifiers("+land");
        // The recreated screen gets no new confirm or upload; a positive width shows it still
        // found the photo.
        result.configurationChange();
        ImageView photo = result.get().findViewById(R.id.iv_time_machine);
        assertTrue(photo.getDrawable().getIntrinsicWidth() > 0);
    }
}
