/*
 * Shows or hides the settings screen's subscription row each time the observed Boolean changes.
 * True hides the row and false shows it.
 */
package app.settings.feedback;

import android.widget.LinearLayout;

import androidx.lifecycle.Observer;

import com.telnovan.cam.R;
import com.telnovan.cam.settings.SettingsActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionObserver implements Observer {
    public final SettingsActivity activity;

    public SubscriptionObserver(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        SettingsActivity activity = this.activity;
        Boolean it = (Boolean) obj;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // A null value fails this check and throws, so the observed data must always hold a
        // non-null Boolean.
        Intrinsics.checkNotNullExpressionValue(it, "it");
        // 8 is View.GONE, so the hidden row takes no layout space; 0 is View.VISIBLE.
        if (it.booleanValue()) {
            ((LinearLayout) activity.findCachedViewById(R.id.item_sub)).setVisibility(8);
        } else {
            ((LinearLayout) activity.findCachedViewById(R.id.item_sub)).setVisibility(0);
        }
    }
}
