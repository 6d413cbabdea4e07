/*
 * One click listener class serves two screens, and the id given at construction chooses between
 * them. Id 0 handles a click in the Prisma edit fragment, and any other id handles the Feedback
 * entry in settings. The target is cast to the matching screen type on every click, so the id and
 * the target must be passed as a matching pair. The Prisma path either leaves edit mode or, when a
 * VIP wait is pending and not unlocked, opens the subscription screen tagged with the selected
 * element. The settings path opens the feedback activity and records an analytics event.
 */
package prisma;

import analytics.AnalyticsEvent;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import kotlin.collections.CollectionsKt;

import com.telnovan.cam.edit.view.EditActivity;
import com.telnovan.cam.settings.FeedbackActivity;
import com.telnovan.cam.settings.SettingsActivity;

import kotlin.jvm.internal.Intrinsics;

import app.stats.EnterReporter;

import jp.co.cyberagent.android.context.elements.PictureElement;

import app.prisma.PrismaElementOperator;
import app.prisma.PrismaFragment;
import app.prisma.PrismaViewModel;

import app.subscribe.SubscribeLauncher;

import analytics.Analytics;

public final class EditSettingsClickListener implements View.OnClickListener {
    // Selects which click action this listener performs.
    public final int id;
    /**
     * Holds a PrismaFragment for id 0 and a SettingsActivity for any other id. A mismatched pair
     * fails with a ClassCastException on click.
     */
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
                Intrinsics.checkNotNullParameter(prismaFragment, "this$0");
                // Edit mode is left when no VIP wait is pending or when isUnlocked is set. The
                // flag is cleared here, so it affects only this one click.
                if (!prismaFragment.getPendingVip() || EditActivity.isUnlocked) {
                    EditActivity.isUnlocked = false;
                    prismaFragment.exitEditMode();
                    return;
                }
                PrismaElementOperator layerElementManager = prismaFragment.getPrismaController();
                String str = null;
                // Only the first selected element is consulted. With no selection the tag stays
                // null and becomes an empty string below.
                PictureElement pictureElement = (PictureElement) CollectionsKt.firstOrNull(((PrismaViewModel) prismaFragment.getViewModel()).getSelectedElements());
                if (pictureElement != null) {
                    str = pictureElement.getTag();
                }
                if (str == null) {
                    str = "";
                }
                String stripTagPrefix = layerElementManager.stripTagPrefix(str);
                SubscribeLauncher subscribeLauncher = SubscribeLauncher.INSTANCE;
                Context requireContext = prismaFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                subscribeLauncher.launchSubscribe(requireContext, EnterReporter.EnterType.EditPrisma, null, stripTagPrefix);
                return;
            default:
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                settingsActivity.startActivity(new Intent(settingsActivity, FeedbackActivity.class));
                // The second field is "1" for subscribers and "2" otherwise, and "Feedback" names
                // the button.
                Analytics.track(new AnalyticsEvent("c000_setting_btn_cli", SubscribeLauncher.INSTANCE.isSubscribed() ? "1" : "2", "Feedback", null, null, null, null));
                return;
        }
    }
}
