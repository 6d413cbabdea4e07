/*
 * Plays the save-success banner. The icon and then its text fade in while each slides right by 150
 * dp, with the text starting 100 ms later. The text's listener then chains into the fade-out.
 */
package app.result

import android.widget.ImageView
import com.telnovan.cam.R
import com.telnovan.cam.age.result.TimeMachineResultActivity
import com.telnovan.cam.widget.CommonTextView

class SaveSuccessAnimation(private val activity: TimeMachineResultActivity) : () -> Unit  {
    override fun invoke() {
        val save = activity.findViewById<ImageView>(R.id.iv_edit_save_success)
        // While isSaving is true, further calls do nothing, so slides cannot stack on top of each
        // other.
        if(!activity.isSaving){
            activity.isSaving = true
            // 150 dp is converted to pixels and truncated after adding 0.5. For example, density
            // 2.625 gives 394.25, which becomes 394 px.
            save.animate().alpha(1f)
                .translationXBy((150f * android.content.res.Resources.getSystem().displayMetrics.density + 0.5f).toInt().toFloat())
                .setDuration(200)
                .setListener(EditSaveAnimatorListener(activity)).start()
            val tv = activity.findViewById(R.id.tv_edit_save_success) as CommonTextView
            tv.animate().alpha(1f)
                .translationXBy((150f * android.content.res.Resources.getSystem().displayMetrics.density + 0.5f).toInt().toFloat())
                .setDuration(200).setStartDelay(100)
                .setListener(SaveSuccessAnimatorListener2(activity))
                .start()
        }
    }
}
