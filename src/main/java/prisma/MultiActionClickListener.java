/*
 * One click listener class serves three screens, and the id given at construction chooses among
 * them. Id 0 is the Prisma edit fragment, id 1 is the settings subscription entry, and any other
 * value is the theme panel. Each branch casts the target to its own screen type, so the id and the
 * target must match. Id 0 clears the canvas, leaves edit mode and posts an exit event. Id 1 opens
 * the store's subscription page when an app can handle it and logs an event. The theme branch
 * either commits the current choices or launches the subscription screen.
 */
package prisma;

import analytics.AnalyticsEvent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.atmosphere.AtmosphereFragment;

import com.telnovan.cam.edit.view.EditActivity;
import com.telnovan.cam.settings.SettingsActivity;

import app.common.d0_2;

import app.entrance.EntranceLogger;

import events.EventBus;

import app.monitor.Logger;

import app.camera.panel.ThemeFragment;

import app.scene.SceneFragment;

import app.subscribe.SubscribeLauncher;

import tracking.EventTracker;

public final class MultiActionClickListener implements View.OnClickListener {
    // Selects which click action this listener performs.
    public final int id;
    /**
     * Holds a PrismaFragment for id 0, a SettingsActivity for id 1 and a ThemeFragment otherwise.
     */
    public final Object target;

    public MultiActionClickListener(Object obj, int i) {
        this.id = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                PrismaFragment prismaFragment = (PrismaFragment) this.target;
                d0_2.h(prismaFragment, "this$0");
                prismaFragment.helper.clearCanvas();
                prismaFragment.exitEditMode();
                EventBus.post(new PrismaFragment.ExitEditAction(prismaFragment));
                return;
            case 1:
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                int companion3 = SettingsActivity.Companion;
                d0_2.h(settingsActivity, "this$0");
                Logger.Companion.writeLog$default(Logger.Companion, "sub_upload", "跳转到GP订阅设置界面", false, 0, false, 28);
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions"));
                // The activity is started only when some app resolves the intent, which avoids an
                // ActivityNotFoundException on devices with no handler. The analytics event below
                // is sent in either case.
                if (intent.resolveActivity(settingsActivity.getPackageManager()) != null) {
                    settingsActivity.startActivityForResult(intent, 274);
                }
                EventTracker.track(new AnalyticsEvent("c000_setting_btn_cli", SubscribeLauncher.INSTANCE.isSubscribed() ? "1" : "2", "Subscription", null, null, null, null, 120));
                return;
            default:
                ThemeFragment themeFragment = (ThemeFragment) this.target;
                int companion2 = ThemeFragment.Companion;
                d0_2.h(themeFragment, "this$0");
                // Choices are committed when no theme is being applied or when reviewPrompted is
                // set. The flag is then cleared, so it covers only a single click.
                if (!themeFragment.isApplyingTheme || EditActivity.reviewPrompted) {
                    EditActivity.reviewPrompted = false;
                    // Committing copies the last chosen theme index. It then asks the scene and
                    // atmosphere fragments, where each is present, to save their current
                    // positions.
                    themeFragment.selectedIndex = themeFragment.lastChosenIndex;
                    SceneFragment sceneFragment = themeFragment.editorState.getSceneFragment();
                    if (sceneFragment != null) {
                        sceneFragment.saveSelection();
                    }
                    AtmosphereFragment atmosphereFragment = themeFragment.editorState.getAtmosphereFragment();
                    if (atmosphereFragment != null) {
                        atmosphereFragment.savedGroupIndex = atmosphereFragment.getGroupAdapter().index;
                        atmosphereFragment.savedPosition = atmosphereFragment.getEffectAdapter().position;
                    }
                    themeFragment.showEditCategories();
                    return;
                }
                SubscribeLauncher subscribeLauncher = SubscribeLauncher.INSTANCE;
                Context requireContext = themeFragment.requireContext();
                d0_2.g(requireContext, "requireContext()");
                // The last chosen theme index is passed to the subscription screen as a string.
                SubscribeLauncher.startSubscribeActivity$default(subscribeLauncher, requireContext, EntranceLogger.EnterType.EditTheme, null, String.valueOf(themeFragment.lastChosenIndex), 4);
                return;
        }
    }
}
