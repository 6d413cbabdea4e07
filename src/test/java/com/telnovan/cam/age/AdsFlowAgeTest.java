/*
 * Drives the ad-supported age flow against the loopback server. It loads the theme store first,
 * puts a one-face picture in AdsFlowState.sourceData, confirms it on the crop screen, and builds
 * the result screen from the intent that screen starts. The upload and blur results are read back
 * from AdsFlowState and MediaStoreImgUtil's second cache. Both are shared across the process, so
 * clear() resets the source picture and also the failing flag, which the test turns on.
 */
package com.telnovan.cam.age;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import app.adsflow.AdsFlowState;
import app.media.MediaStoreImgUtil;
import app.themestore.EditFeatureType;
import app.themestore.ThemeStoreHelper;
import com.telnovan.cam.R;
import com.telnovan.cam.subscribe.age.edit.DortaDexEditActivity;
import com.telnovan.cam.subscribe.age.result.TelbeBexActivity;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The ad-supported age flow from its crop screen: the framed face is checked and uploaded, the ads
 * result screen opens and keeps the framed photo when an age fails.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowRenderScriptUnavailable.class)
public class AdsFlowAgeTest {

    @Before
    public void startServer() {
        LocalServer.start();
    }

    @After
    public void clear() {
        // This state is static and outlives the test, so without these resets a later test would
        // start with this photo already in place and a server that fails every request.
        AdsFlowState.sourceData = null;
        LocalServer.setFailing(false);
    }

    @Test
    public void cropOpensTheAdsResultWhichKeepsThePhotoWhenAnAgeFails() throws Exception {
        // The callbacks do nothing, so loading is only seen when the item cache gets its time
        // machine group, which is polled for up to 20 s.
        ThemeStoreHelper.INSTANCE.requireThemeStoreData(() -> Unit.INSTANCE, message -> Unit.INSTANCE);
        assertTrue("theme store loaded", AgeTestWait.until(
                () -> ThemeStoreHelper.INSTANCE.getItemCache().get(EditFeatureType.TIME_MACHINE) != null, 20_000));
        AdsFlowState.sourceData = AgeTestImages.withFaces(1);
        ActivityController<DortaDexEditActivity> controller =
                Robolectric.buildActivity(DortaDexEditActivity.class).setup();
        PhotoView photoView = controller.get().findViewById(R.id.photoview);
        // The photo view must have its picture and a width before the confirm click, so that there
        // is a laid-out photo to confirm.
        assertTrue(AgeTestWait.until(() -> photoView.getDrawable() != null && photoView.getWidth() > 0, 10_000));
        controller.get().findViewById(R.id.iv_confirm).performClick();
        AtomicReference<Intent> started = new AtomicReference<>();
        // The next started activity is polled because the face check and upload finish in the
        // background; 30 s covers both.
        assertTrue("result screen opened", AgeTestWait.until(() -> {
            started.set(shadowOf(controller.get()).getNextStartedActivity());
            return started.get() != null;
        }, 30_000));
        assertTrue(AdsFlowState.savedPath, AdsFlowState.savedPath.startsWith("https://oss.app-backend.example/"));
        assertNotNull("framed photo kept", MediaStoreImgUtil.Companion.getBitmapCacheTwo());
        assertNotNull("blurred cover made", AdsFlowState.coverBitmap);
        Intent next = started.get();
        assertEquals(TelbeBexActivity.class.getName(), next.getComponent().getClassName());
        // This is read before the result screen is built, so that assertSame below checks that
        // this very bitmap object is still the one shown after the failure.
        Bitmap photo = MediaStoreImgUtil.Companion.getBitmapCacheTwo();
        TelbeBexActivity result = Robolectric.buildActivity(TelbeBexActivity.class, next).setup().get();
        // The server is down when the user picks the first (free) age: the framed photo stays.
        LocalServer.setFailing(true);
        RecyclerView ages = result.findViewById(R.id.rlv_items);
        ages.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Any toast counts as the failure message; its text is not checked.
        assertTrue("failure told", AgeTestWait.until(() -> ShadowToast.getLatestToast() != null, 30_000));
        ImageView picture = result.findViewById(R.id.iv_time_machine);
        assertSame(photo, ((BitmapDrawable) picture.getDrawable()).getBitmap());
    }
}
