package com.telnovan.cam.age;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.media.MediaStoreImgUtil;
import app.result.TimeMachineLoadCallback;
import app.themestore.EditFeatureType;
import app.themestore.ThemeGroup;
import app.themestore.ThemeStoreHelper;
import com.telnovan.cam.R;
import com.telnovan.cam.age.result.TimeMachineResultActivity;
import kotlin.Unit;
import localserver.LocalServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The time machine's result screen: its ages come from the theme store (group 131559); a free age
 * is asked of the graphics endpoint and shown, a VIP age stays locked behind the blurred cover.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowRenderScriptUnavailable.class)
public class TimeMachineResultTest {

    @Before
    public void loadThemeStore() throws Exception {
        LocalServer.start();
        ThemeStoreHelper.INSTANCE.requireThemeStoreData(() -> Unit.INSTANCE, message -> Unit.INSTANCE);
        assertTrue("theme store loaded", AgeTestWait.until(
                () -> ThemeStoreHelper.INSTANCE.getItemCache().get(EditFeatureType.TIME_MACHINE) != null, 20_000));
    }

    @Test
    public void agesAreListedAndAFreeAgeIsAged() throws Exception {
        // What the crop screen leaves behind: the photo, its framed part, the cover and its upload.
        Bitmap photo = AgeTestImages.withFaces(1);
        MediaStoreImgUtil.Companion.setBitmapCacheOne(photo);
        MediaStoreImgUtil.Companion.setBitmapCacheTwo(photo);
        MediaStoreImgUtil.Companion.setBitmapCacheThree(photo);
        MediaStoreImgUtil.Companion.setSavedPath(oss.OssUploader.INSTANCE.uploadImage(photo));

        ActivityController<TimeMachineResultActivity> controller =
                Robolectric.buildActivity(TimeMachineResultActivity.class).setup();
        TimeMachineResultActivity activity = controller.get();
        ThemeGroup ages = ThemeStoreHelper.INSTANCE.getItemCache().get(EditFeatureType.TIME_MACHINE);
        int listed = 1;
        for (int i = 0; i < ages.getChildren().size(); i++) {
            listed += 1 + ages.getChildren().get(i).getChildren().size();
        }
        RecyclerView list = activity.findViewById(R.id.rlv_items);
        assertEquals("none + each group and its ages", listed, list.getAdapter().getItemCount());

        // A free age (not VIP): asked of the server and shown.
        int freeId = ages.getChildren().get(0).getChildren().get(0).getId();
        new TimeMachineLoadCallback(activity).onItemSelected(freeId, 2, "", false);
        assertTrue("aged picture made", AgeTestWait.until(() -> !activity.getBitmapCache().isEmpty(), 30_000));
        assertEquals(View.GONE, activity.findViewById(R.id.bv).getVisibility());

        // A VIP age: the cover and an unlock panel show instead of the picture.
        int vipId = -1;
        for (int i = 0; i < ages.getChildren().get(0).getChildren().size(); i++) {
            if (ages.getChildren().get(0).getChildren().get(i).isVip()) {
                vipId = ages.getChildren().get(0).getChildren().get(i).getId();
            }
        }
        assertTrue("a VIP age is listed", vipId != -1);
        new TimeMachineLoadCallback(activity).onItemSelected(vipId, 3, "", true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bv).getVisibility());
        assertTrue(activity.findViewById(R.id.layout_ad_unlock).getVisibility() == View.VISIBLE
                || activity.findViewById(R.id.layout_subscribe).getVisibility() == View.VISIBLE);
        assertNotNull(activity.getAgeItem());
    }
}
