/*
 * Holds a RatingActivity and, when a dialog it listens to is shown, closes the activity's dialog
 * field if that dialog reports it is showing.
 */
package app.rating;

import android.app.Dialog;
import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

import com.telnovan.cam.rating.RatingActivity;

/**
 * Dismisses the activity's dialog as soon as it is shown.
 */
public final class DismissOnShowListener implements DialogInterface.OnShowListener {
    public final RatingActivity activity;

    public DismissOnShowListener(RatingActivity ratingActivity) {
        this.activity = ratingActivity;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        RatingActivity ratingActivity = this.activity;
        // Throws if the listener was built with a null activity.
        Intrinsics.checkNotNullParameter(ratingActivity, "this$0");
        Dialog dialog2 = ratingActivity.dialog;
        // An unset dialog field throws an uninitialized-property exception; the following throw
        // null is never reached.
        if (dialog2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialog");
            throw null;
        } else if (dialog2.isShowing()) {
            // The field is read and null-checked again before dismissing.
            Dialog dialog3 = ratingActivity.dialog;
            if (dialog3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialog");
                throw null;
            }
            dialog3.dismiss();
        }
    }
}
