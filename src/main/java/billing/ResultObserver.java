/*
 * Observes one of two LiveData streams, chosen by the type code. Type 0 receives a layer: when it
 * differs from the filter view model's current selection, the observer logs and stores it, and
 * then refreshes the subscribe fragment only if that fragment is not hidden. Any other type
 * receives a purchase result. True shows the success toast, updates the subscription flag through
 * ViolationSubscribeUtils, notifies SubscribeNotifier and finishes the subscribe screen. False
 * shows only the failure toast.
 */
package billing;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import adjust.LayerType;
import app.common.LogUtils;
import app.promo.ViolationSubscribeUtils;
import app.subscribe2.SubscribeFragment2;
import app.ui.BaseViewModelFragment;
import com.telnovan.cam.cartoon.R;
import app.media.j_2;
import subscription.SubscribeNotifier;

import java.util.Objects;

public final class ResultObserver implements Observer {
    public final int type;
    public final Object target;

    public ResultObserver(BaseViewModelFragment baseViewModelFragment, int i2) {
        this.type = i2;
        this.target = baseViewModelFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0:
                SubscribeFragment subscribeFragment = (SubscribeFragment) this.target;
                LayerType it = (LayerType) obj;
                j_2.i(subscribeFragment, "this$0");
                // This is a reference comparison, so a second emission of the current layer is
                // dropped before anything is logged or stored.
                if (((FilterViewModel) subscribeFragment.getViewModel()).selectedLayer != it) {
                    FilterViewModel viewModel = subscribeFragment.getViewModel();
                    j_2.h(it, "it");
                    Objects.requireNonNull(viewModel);
                    LogUtils.Companion.log$default(LogUtils.companion, "FilterViewModel", "当前选中的layer 为 " + it, false, 0, false, 28);
                    viewModel.selectedLayer = it;
                    if (!subscribeFragment.isHidden()) {
                        subscribeFragment.onLayerChanged();
                        return;
                    }
                    return;
                }
                return;
            default:
                SubscribeFragment2 fragment2 = (SubscribeFragment2) this.target;
                Boolean bool = (Boolean) obj;
                int index = SubscribeFragment2.index;
                j_2.i(fragment2, "this$0");
                j_2.h(bool, "it");
                if (bool.booleanValue()) {
                    // A duration of 0 is Toast.LENGTH_SHORT, which the failure toast below also
                    // uses.
                    Toast.makeText(fragment2.requireContext(), fragment2.getString(R.string.sub_pay_success_toast), 0).show();
                    ViolationSubscribeUtils.setIsSubscribe$default(ViolationSubscribeUtils.INSTANCE, false, 1);
                    SubscribeNotifier.INSTANCE.notifyChanged();
                    // finishSubscribe runs last, so the flag update and the notifier have both run
                    // before the screen closes.
                    fragment2.finishSubscribe(false);
                    return;
                }
                Toast.makeText(fragment2.requireContext(), fragment2.getString(R.string.sub_pay_fail_toast), 0).show();
                return;
        }
    }
}
