/*
 * Pairs a view with a pending flag and a target id.
 */
package view;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

/**
 * View state
 */
public final class ViewState {

    @NonNull
    public final View view;

    public boolean pending = false;

    @IdRes
    public int targetId = 0;

    public ViewState(@NonNull StatefulView view) {
        // The StatefulView must itself be a View, or the cast throws ClassCastException.
        this.view = (View) view;
    }

}
