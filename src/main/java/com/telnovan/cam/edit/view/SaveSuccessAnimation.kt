/*
 * Plays the save-success badge once per EditActivity and, for subscribed users, also opens the
 * rating screen. The icon and its label each fade in and slide right on their own animator. The
 * label starts 100 ms after the icon. The owner's saveRequested flag keeps later calls from
 * replaying the animation or opening a second rating screen.
 */
package com.telnovan.cam.edit.view

import android.content.Intent
import android.content.res.Resources
import android.widget.ImageView
import app.edit.callbacks.SaveSuccessAnimatorListener2
import com.telnovan.cam.R
import com.telnovan.cam.rating.RatingActivity
import com.telnovan.cam.widget.CommonTextView
import state.AppState

class SaveSuccessAnimation(private val owner: EditActivity) : () -> Unit {

    override fun invoke() {
        // Only the first call does anything, because the flag is set at once and never cleared
        // here.
        if (!owner.saveRequested) {
            owner.saveRequested = true
            // 150 dp is turned into whole pixels, rounded half up: at density 2.75, 412.5 + 0.5 =
            // 413 px.
            owner.findViewById<ImageView>(R.id.iv_edit_save_success)
                .animate()
                .alpha(1f)
                .translationXBy((Resources.getSystem().displayMetrics.density * 150 + 0.5f).toInt().toFloat())
                .setDuration(200)
                .setListener(SaveSuccessAnimatorListener2(owner))
                .start()
            // Same 150 dp slide as the icon, but it waits 100 ms, so the label trails the icon.
            owner.findViewById<CommonTextView>(R.id.tv_edit_save_success)
                .animate()
                .alpha(1f)
                .translationXBy((150 * Resources.getSystem().displayMetrics.density + 0.5f).toInt().toFloat())
                .setDuration(200L)
                .setStartDelay(100)
                .setListener(SaveSuccessTextListener(owner))
                .start()
            // The rating screen opens with request code 537 as soon as the animations start, not
            // when they finish.
            if (AppState.isSubscribed()) {
                val aList = owner.getEditedPositions()
                val argIntent = Intent(owner, RatingActivity::class.java)
                argIntent.putExtra("KEY_ENTRANCE", "2")
                argIntent.putExtra("KEY_POSITION", aList)
                owner.startActivityForResult(argIntent, 537)
            }
        }
    }
}
