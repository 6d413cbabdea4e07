/*
 * Keeps AdjustViewModel's selected layer in step with an observed SubjectType. A value equal to
 * the current selection is ignored; otherwise the change is logged and stored. The adjust UI is
 * redrawn at once only while the fragment is visible. When the fragment is hidden, the view model
 * still takes the new value but no refresh happens here.
 */
package app.adjust;

import androidx.lifecycle.Observer;

import editing.SubjectType;
import app.common.LogUtils;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class LayerChangeObserver implements Observer {
    public final AdjustFragment fragment;

    public LayerChangeObserver(AdjustFragment adjustFragment) {
        this.fragment = adjustFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        AdjustFragment adjustFragment = this.fragment;
        SubjectType subjectType = (SubjectType) obj;
        Intrinsics.checkNotNullParameter(adjustFragment, "this$0");
        if (adjustFragment.getViewModel().selectedTarget != subjectType) {
            AdjustViewModel viewModel = adjustFragment.getViewModel();
            Intrinsics.checkNotNullExpressionValue(subjectType, "it");
            Objects.requireNonNull(viewModel);
            LogUtils.log("AdjustViewModel", "当前选中的layer 为 " + subjectType);
            viewModel.selectedTarget = subjectType;
            if (!adjustFragment.isHidden()) {
                adjustFragment.refreshAdjustUi();
            }
        }
    }
}
