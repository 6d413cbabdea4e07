/*
 * Forces the view model's lazy CutoutModel into existence, then has it initialize and draw bitmaps
 * onto the given view.
 */
package app.cutout

import com.telnovan.cam.cutout.view.CutOutView

suspend fun initAndDrawBitmapsTask(
    viewModel: CutOutViewModel,
    cutoutView: CutOutView
) {
    val cutoutModel = viewModel.state.value
    cutoutModel.initAndDrawBitmaps(cutoutView)
}
