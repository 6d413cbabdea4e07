/*
 * Dispatches a click to one of two targets chosen by an action code. Code 0 closes a
 * NormalSubscribeFragment and records an analytics event, and any other code dismisses a
 * ReviewDialog and forwards the click to that dialog's listener.
 */
package app.subscribe2;

import android.view.View;

import analytics.Analytics;
import analytics.AnalyticsEvent;
import app.dialog.ReviewDialog;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Must be a NormalSubscribeFragment when action is 0 and a ReviewDialog otherwise, or the cast
     * in onClick fails.
     */
    public final Object target;

    public ActionClickListener(Object obj, int action) {
        this.action = action;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                NormalSubscribeFragment normalSubscribeFragment = (NormalSubscribeFragment) this.target;
                normalSubscribeFragment.closeSubscribe(true);
                String enterTypeName = normalSubscribeFragment.getEnterType().getCode();
                String resourceId = normalSubscribeFragment.getResourceId();
                Analytics.track(new AnalyticsEvent("c000_sub_close", "1", enterTypeName, "1", null, resourceId, null));
                return;
            default:
                ReviewDialog reviewDialog = (ReviewDialog) this.target;
                reviewDialog.dismiss();
                reviewDialog.getListener().onReviewClicked();
                return;
        }
    }
}
