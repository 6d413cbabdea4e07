// Stand-in helper for the ad SDKs (Google Mobile Ads, Facebook Audience Network, AppLovin MAX):
// the full-screen placeholder that their interstitial, rewarded and app-open stand-ins show.
package adstandin;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A full-screen dialog with a label and a close button. A rewarded placeholder "plays" for
 * {@link #REWARD_DURATION_MS} ms; only if it is still open then is it watched through.
 */
public final class PlaceholderAdScreen {

    /** How long a rewarded placeholder plays before it counts as watched through. */
    public static final long REWARD_DURATION_MS = 5000L;

    public interface Listener {
        void onShown();

        void onClicked();

        /** Called once, when the rewarded placeholder has played to the end. */
        void onWatchedThrough();

        void onClosed();
    }

    private static PlaceholderAdScreen showing;

    private final Dialog dialog;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean closed;

    private PlaceholderAdScreen(Activity activity, String label, boolean rewarded, final Listener listener) {
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.DKGRAY);
        TextView body = new TextView(activity);
        body.setText(label);
        body.setTextColor(Color.WHITE);
        body.setGravity(Gravity.CENTER);
        body.setOnClickListener(v -> listener.onClicked());
        root.addView(body, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(activity);
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setPadding(40, 40, 40, 40);
        close.setContentDescription("close");
        close.setOnClickListener(v -> dialog.dismiss());
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(root);
        // The SDK's ad screen outlives the activity that opened it; a dialog cannot, so it closes
        // (and reports the close) when that activity is destroyed.
        final Application.ActivityLifecycleCallbacks hostWatcher = new HostWatcher(activity);
        activity.getApplication().registerActivityLifecycleCallbacks(hostWatcher);
        dialog.setOnDismissListener(d -> {
            if (closed) return;
            closed = true;
            activity.getApplication().unregisterActivityLifecycleCallbacks(hostWatcher);
            handler.removeCallbacksAndMessages(null);
            if (showing == this) showing = null;
            listener.onClosed();
        });
        if (rewarded) {
            handler.postDelayed(() -> {
                if (!closed) listener.onWatchedThrough();
            }, REWARD_DURATION_MS);
        }
    }

    /** Shows the placeholder over the activity and reports onShown. */
    public static void show(Activity activity, String label, boolean rewarded, Listener listener) {
        showing = new PlaceholderAdScreen(activity, label, rewarded, listener);
        showing.dialog.show();
        listener.onShown();
    }

    /** The placeholder on screen, or null. */
    public static PlaceholderAdScreen current() {
        return showing;
    }

    /** Closes the placeholder, as the user's tap on its close button does. */
    public void close() {
        dialog.dismiss();
    }

    private final class HostWatcher implements Application.ActivityLifecycleCallbacks {
        private final Activity host;

        HostWatcher(Activity host) {
            this.host = host;
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            if (a == host && dialog.isShowing()) dialog.dismiss();
        }

        @Override
        public void onActivityCreated(Activity a, Bundle b) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityResumed(Activity a) {
        }

        @Override
        public void onActivityPaused(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle b) {
        }
    }
}
