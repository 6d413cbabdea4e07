/*
 * Click handler that opens the subscription screen with the TimeMachine entrance type and the
 * selected template's id as entranceStyle. With no selection, Kotlin's toString on a null value
 * passes the text "null".
 */
package app.timemachine2

import android.view.View
import app.subscribe.SubscribeLauncher
import com.telnovan.cam.age.result.TimeMachineResultActivity
import app.entrance.EntranceLogger
import kotlin.jvm.internal.Lambda

class ExportClick(private val activity: TimeMachineResultActivity) : Lambda<Unit>(1),
    Function1<View, Unit> {
    override fun invoke(view: View) {
        SubscribeLauncher.startSubscribeActivity(
            activity,
            EntranceLogger.EnterType.TimeMachine,
            entranceStyle = activity.selectedAge?.themeStoreItemData?.id.toString()
        )
    }
}
