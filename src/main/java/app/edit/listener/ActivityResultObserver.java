/*
 * Handles an observed Boolean for one of two owner screens, picked by index. For EditActivity,
 * true clears the blur view and hides the ad content view and the subscribe icon, and false does
 * nothing. For ASubscribeResultActivity, true shows a success toast, updates the subscribe flag,
 * starts the animation manager, refreshes subscribe state and calls finishOrRetain(true). False
 * only shows a failure toast.
 */
package app.edit.listener;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.base.adlib.ui.FangAdContentView;
import com.telnovan.cam.base.BaseViewModelActivity;
import com.telnovan.cam.cartoon.R;
import com.telnovan.cam.edit.view.EditActivity;
import com.telnovan.cam.subscribe.ui.activity.ASubscribeResultActivity;

import animation2.AnimationManager;
import app.subscribe.SubscribeLauncher;
import app.violation.ViolationSubscribeUtils;
import app.common.d0_2;

public final class ActivityResultObserver implements Observer {

    // Selects the owner handled: 0 = EditActivity, anything else = ASubscribeResultActivity
    public final int index;
    /**
     * The owner screen, stored untyped and cast inside onChanged; if index and owner type
     * disagree, the cast throws ClassCastException.
     */
    public final Object content;

    public ActivityResultObserver(BaseViewModelActivity content, int index) {
        this.index = index;
        this.content = content;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.index) {
            case 0:
                EditActivity this$0 = (EditActivity) this.content;
                // The value must be a Boolean; a null value would fail at booleanValue() below.
                Boolean bool = (Boolean) obj;
                boolean reviewPrompted = EditActivity.reviewPrompted;
                d0_2.h(this$0, "this$0");
                d0_2.g(bool, "it");
                // Only true acts here, and a false value leaves the ad and subscribe views as they
                // are.
                if (bool.booleanValue()) {
                    this$0.clearBlurView();
                    ((FangAdContentView)this$0.findViewCached(com.telnovan.cam.R.id.fang_ad_content_view)).setVisibility(View.GONE);
                    ((ImageView)this$0.findViewCached(com.telnovan.cam.R.id.iv_sub)).setVisibility(View.GONE);
                }
                return;
            default:
                ASubscribeResultActivity aSubscribeResultActivity = (ASubscribeResultActivity) this.content;
                Boolean it = (Boolean) obj;

                int DEFAULT_CODE = ASubscribeResultActivity.DEFAULT_CODE;
                d0_2.h(aSubscribeResultActivity, "this$0");
                d0_2.g(it, "it");
                if (it.booleanValue()) {
                    // The duration argument 0 equals Toast.LENGTH_SHORT.
                    Toast.makeText(aSubscribeResultActivity, aSubscribeResultActivity.getString(R.string.sub_pay_success_toast), 0).show();
                    // These steps run in sequence, so flag, animation and subscribe state are all
                    // updated before finishOrRetain decides whether the screen closes.
                    ViolationSubscribeUtils.setSubscribeFlag(ViolationSubscribeUtils.instance, false, 1);
                    AnimationManager.INSTANCE.start();
                    SubscribeLauncher.INSTANCE.refreshSubscribeState();
                    // Set before finishOrRetain(true) so that call already sees the flag as true.
                    aSubscribeResultActivity.secondShown = true;
                    aSubscribeResultActivity.finishOrRetain(true);
                    return;
                }
                // On failure the screen stays open and only the toast is shown.
                Toast.makeText(aSubscribeResultActivity, aSubscribeResultActivity.getString(R.string.sub_pay_fail_toast), 0).show();
                return;
        }
    }
}
