/*
 * Passes each observed Boolean to the fragment's theme store controller as its editable flag. A
 * true value also clears the fragment's vipLocked flag, while false leaves vipLocked unchanged.
 */
package app.syvavex;

import androidx.lifecycle.Observer;

import app.common.Intrinsics;

import app.rect.ThemeStoreController;

public final class HelperChangeObserver implements Observer {
    public final SyvaVexFragment fragment;

    public HelperChangeObserver(SyvaVexFragment syvaVexFragment) {
        this.fragment = syvaVexFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        SyvaVexFragment fragment = this.fragment;
        Boolean it = (Boolean) obj;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        ThemeStoreController themeStoreController = fragment.adapterHelper;
        if (themeStoreController != null) {
            // A null value fails this check, so the observed data must always hold a non-null
            // Boolean.
            Intrinsics.checkNotNullExpressionValue(it, "it");
            themeStoreController.setEditable(it.booleanValue());
            if (it.booleanValue()) {
                fragment.vipLocked = false;
                return;
            }
            return;
        }
        // An unset adapterHelper ends in an exception either way, so this observer must not fire
        // before the fragment assigns it.
        Intrinsics.throwUninitializedPropertyAccessException("helper");
        throw null;
    }
}
