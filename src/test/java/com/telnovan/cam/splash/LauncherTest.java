/*
 * Checks that the app has exactly one launcher entry, SplashActivity, and that it goes through a
 * full lifecycle with its video view in place. ServerFirst starts the loopback server before the
 * sandbox creates the app, which fetches its config while it starts.
 */
package com.telnovan.cam.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import app.ServerFirst;
import com.telnovan.cam.R;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest extends ServerFirst {

    @Test
    public void launcherActivityStartsWithItsLayout() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        assertEquals(1, launchers.size());
        assertEquals(SplashActivity.class.getName(), launchers.get(0).activityInfo.name);

        // The host plays the splash video as a 3 s clip, on the surface that a device's compositor hands
        // the video view once the window is laid out.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Only create() runs at first, so the video view exists and can be given its surface
        // before start and resume.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        TextureView video = controller.get().findViewById(R.id.video);
        // This is called by hand because no compositor runs on the host; 1080x1920 only sets the
        // surface's size.
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 1080, 1920);
        controller.start().postCreate(null).resume().visible();
        assertNotNull(controller.get().findViewById(R.id.video));
        controller.pause().stop().destroy();
    }
}
