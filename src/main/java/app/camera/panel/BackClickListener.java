/*
 * Click handler that calls the held fragment's onBackPressed on every click on its view, after a
 * null check on that fragment.
 */
package app.camera.panel;

import common.NullChecks;

public final class BackClickListener implements android.view.View.OnClickListener {
    public final ThemeFragment activity;

    public BackClickListener(ThemeFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View view) {
        NullChecks.checkNotNull(activity, "");
        activity.onBackPressed();
    }
}
