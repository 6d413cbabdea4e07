/*
 * A single click listener class serves four different screens and switches on the id fixed at
 * construction. Depending on the id, it moves the editor to the light mixture, closes the feedback
 * screen, closes the subscribe page and logs an analytics event, or dismisses the review dialog
 * and reports a rejection.
 */
package app.syvavex;

import android.view.View;
import android.widget.Toast;

import com.telnovan.cam.cartoon.R;
import com.telnovan.cam.settings.FeedbackActivity;

import app.common.Intrinsics;

import app.dialog.ReviewDialog;

import jp.co.cyberagent.android.context.mixture.LightMixture;

import lb.EventTracker;

import da.AnalyticsEvent;

import subscribe.fragment.SubscribeNormalFragment;

/**
 * Id picks both the action and the target type: 0 SyvaVexFragment, 1 FeedbackActivity, 2
 * SubscribeNormalFragment, and anything else ReviewDialog. A mismatched pair fails on the cast.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final int id;
    public final Object target;

    public ActionClickListener(Object obj, int i) {
        this.id = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                SyvaVexFragment fragment = (SyvaVexFragment) this.target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Acts only when the light mixture is not already current, so a repeat tap neither
                // reapplies it nor shows a second toast.
                if (!(((SyvaVexViewModel) fragment.getViewModel()).currentMixture instanceof LightMixture)) {
                    // Tab and mixture both use index 3 for light; the screen and hard-light
                    // listeners use 1 and 2 in the same way.
                    fragment.selectMixtureTab(3);
                    fragment.applyMixture(3);
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast toast = Toast.makeText(fragment.requireContext(), fragment.getString(R.string.de_lighten), 0);
                    // Gravity 17 is Gravity.CENTER, and the toast is offset 50 px vertically from
                    // the centre.
                    toast.setGravity(17, 0, 50);
                    toast.show();
                    return;
                }
                return;
            case 1:
                FeedbackActivity activity = (FeedbackActivity) this.target;
                int i = FeedbackActivity.INIT_MARKER;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                return;
            case 2:
                SubscribeNormalFragment subscribeFragment = (SubscribeNormalFragment) this.target;
                int i2 = SubscribeNormalFragment.INIT_MARKER;
                Intrinsics.checkNotNullParameter(subscribeFragment, "this$0");
                subscribeFragment.closePage(true);
                String str = com.google.android.play.core.review.e_2.a(subscribeFragment.enterType);
                String source = subscribeFragment.source;
                // The close event carries the entry type converted to a string and the page's
                // source, so each close can be tied to the place that opened the page.
                EventTracker.track(new AnalyticsEvent("c000_sub_close", "1", str, "1", null, source, null, 80));
                return;
            default:
                ReviewDialog dialog = (ReviewDialog) this.target;
                int i3 = ReviewDialog.INIT_MARKER;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                // The dialog is dismissed before onReject runs, so the listener sees it already
                // closed.
                dialog.dismiss();
                dialog.listener.onReject();
                return;
        }
    }
}
