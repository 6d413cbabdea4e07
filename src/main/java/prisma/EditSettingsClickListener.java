package prisma;

import analytics.AnalyticsEvent;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.util.collections.q_2;

import com.telnovan.cam.edit.view.EditActivity;
import com.telnovan.cam.settings.FeedbackActivity;
import com.telnovan.cam.settings.SettingsActivity;

import app.common.d0_2;

import app.entrance.EntranceLogger;

import jp.co.cyberagent.android.context.elements.PictureElement;

import app.permission.LayerElementManager;

import app.subscribe.SubscribeLauncher;

import tracking.EventTracker;

/**
 * One listener type serves two screens. Id 0 expects a PrismaFragment as target, and any other id
 * expects a SettingsActivity; a mismatched target fails the cast with ClassCastException.
 */
public final class EditSettingsClickListener implements View.OnClickListener {
    // Selects which click action this listener performs.
    public final int id;
    public final Object target;

    public EditSettingsClickListener(Object obj, int i) {
        this.id = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                PrismaFragment prismaFragment = (PrismaFragment) this.target;
                d0_2.h(prismaFragment, "this$0");
                // Edit mode is left when no VIP wait is pending or when reviewPrompted is set. The
                // flag is cleared here, so it affects only this one click.
                if (!prismaFragment.waitingForVip || EditActivity.reviewPrompted) {
                    EditActivity.reviewPrompted = false;
                    prismaFragment.exitEditMode();
                    return;
                }
                LayerElementManager layerElementManager = prismaFragment.helper;
                String str = null;
                PictureElement pictureElement = (PictureElement) q_2.a0(((PrismaViewModel) prismaFragment.getViewModel()).elements);
                if (pictureElement != null) {
                    str = pictureElement.tag;
                }
                // A null result or a null tag becomes an empty string, so stripTagPrefix never
                // receives null.
                if (str == null) {
                    str = "";
                }
                String stripTagPrefix = layerElementManager.stripTagPrefix(str);
                SubscribeLauncher subscribeLauncher = SubscribeLauncher.INSTANCE;
                Context requireContext = prismaFragment.requireContext();
                d0_2.g(requireContext, "requireContext()");
                // Otherwise the subscribe screen opens with the stripped tag and
                // EnterType.EditPrisma, and the fragment stays in edit mode.
                SubscribeLauncher.startSubscribeActivity$default(subscribeLauncher, requireContext, EntranceLogger.EnterType.EditPrisma, null, stripTagPrefix, 4);
                return;
            default:
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                int companion2 = SettingsActivity.Companion;
                d0_2.h(settingsActivity, "this$0");
                settingsActivity.startActivity(new Intent(settingsActivity, FeedbackActivity.class));
                // The second field is "1" for subscribed users and "2" otherwise.
                EventTracker.track(new AnalyticsEvent("c000_setting_btn_cli", SubscribeLauncher.INSTANCE.isSubscribed() ? "1" : "2", "Feedback", null, null, null, null, 120));
                return;
        }
    }
}
