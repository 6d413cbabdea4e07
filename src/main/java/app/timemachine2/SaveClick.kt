/*
 * Click handler for save that opens the subscription screen with the TimeMachine entrance type,
 * passing the selected template id as text. It is "null" when nothing is selected.
 */
package app.timemachine2

import android.view.View
import app.subscribe.SubscribeLauncher
import com.telnovan.cam.age.result.TimeMachineResultActivity
import app.entrance.EntranceLogger
import kotlin.jvm.internal.Lambda

class SaveClick(private val activity: TimeMachineResultActivity) : Lambda<Unit>(1), Function1<View, Unit> {
    override fun invoke(view: View) {
        SubscribeLauncher.startSubscribeActivity(
            activity,
            EntranceLogger.EnterType.TimeMachine,
            entranceStyle = activity.selectedAge?.themeStoreItemData?.id.toString()
        )
    }
}
