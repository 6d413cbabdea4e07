/*
 * Asks the prisma operator for a person-segmented foreground bitmap for the given resource id and
 * progress. It then dismisses the activity's loading dialog on the main dispatcher, whether the
 * request returned or threw.
 */
package app.edit.callbacks

import androidx.lifecycle.viewModelScope
import app.host.Providers
import com.telnovan.cam.edit.view.EditActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import prisma.layer.ForegroundLayer
import prisma.segment.SegmentType

suspend fun resetPrismaCoroutine(activity: EditActivity, resourceId: String, progress: Float) {
    try {
        Providers.prismaOperator.getPrismaBitmapByThemeId(
            activity.viewModel.viewModelScope,
            activity,
            ForegroundLayer(resourceId, progress, type = SegmentType.PERSON)
        )
    } catch (t: Exception) {
        // Failures are ignored; the loading dialog is dismissed below
    } finally {
        withContext(Dispatchers.Main) {
            activity.loadingDialog.dismiss()
        }
    }
}
