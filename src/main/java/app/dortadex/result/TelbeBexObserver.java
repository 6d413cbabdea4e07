package app.dortadex.result;

import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import analytics.AnalyticsEvent;
import app.subscribe.billing.SubscribeManager;
import analytics.Analytics;
import com.telnovan.cam.R;
import com.telnovan.cam.subscribe.age.result.TelbeBexActivity;
import com.telnovan.cam.subscribe.ui.activity.ERetentionActivity;
import com.telnovan.cam.subscribe.ui.bean.SubscribeStyle;
import com.telnovan.cam.widget.CommonTextView;

/**
 * 结果页解锁状态监视器
 */
public final class TelbeBexObserver implements Observer {
    public final int mode;
    public final Object target;

    public TelbeBexObserver(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onChanged(Object isSelect) {
        // In mode 0 the target is the result activity and the value is the unlock flag.
        switch (mode) {
            case 0: {
                TelbeBexActivity activity = (TelbeBexActivity) target;
                Boolean unlocked = (Boolean) isSelect;
                // A null value throws on unboxing. On true, the lock views are hidden (8 is
                // View.GONE) and the save button returns to full opacity.
                if (unlocked) {
                    ((ImageView) activity.findCachedViewById(R.id.bv)).setVisibility(8);
                    activity.getViewModel();
                    ((ConstraintLayout) activity.findCachedViewById(R.id.layout_ad_unlock)).setVisibility(8);
                    ((CommonTextView) activity.findCachedViewById(R.id.tv_save)).setAlpha(1.0F);
                    // The result is shown only once an age has been selected.
                    if (activity.getSelectedAge() != null) {
                        activity.showAgeImage();
                    }
                }
                break;
            }
        }
    }
}
