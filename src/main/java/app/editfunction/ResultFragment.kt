package app.editfunction

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.permission.BaseViewModelFragment
import backpress.BackPressable
import com.telnovan.cam.R
import com.telnovan.cam.cutout.view.CutOutView
import com.telnovan.cam.edit.view.EditActivity
import cutout2.CutOutViewModel
import cutout2.CutoutBitmapCoroutine
import cutout2.InitAndDrawCoroutine
import kotlinx.coroutines.launch

/**
 * The cut-out page ("edit_cut_out"). The photo is split by CutoutModel and shown in the
 * CutOutView with the person mask over it; the user paints (draw) or clears (erase) the mask with a
 * brush whose size the seek bar sets, with undo and redo. Confirm hands the photo, kept where the
 * mask is drawn, to EditActivity.cutOut; cancel only closes the page.
 * Arguments intent_expect_width / intent_expect_height give the size of the editing area.
 */
class ResultFragment : BaseViewModelFragment<CutOutViewModel>(), BackPressable {

    private var expectWidth = 0
    private var expectHeight = 0
    private var isApplying = false

    private val editActivity: EditActivity?
        get() = activity as? EditActivity

    override fun getLayoutId() = com.telnovan.cam.cartoon.R.layout.fragment_cut_out

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        expectWidth = arguments?.getInt("intent_expect_width") ?: 0
        expectHeight = arguments?.getInt("intent_expect_height") ?: 0

        val cutOutView = view.findViewById<CutOutView>(R.id.cutout_view)!!
        if (expectWidth > 0 && expectHeight > 0) {
            cutOutView.layoutParams = cutOutView.layoutParams.apply {
                width = expectWidth
                height = expectHeight
            }
        }
        cutOutView.onHistoryChanged = { updateHistoryButtons() }

        view.findViewById<View>(R.id.iv_draw)!!.setOnClickListener { setEraser(false) }
        view.findViewById<View>(R.id.tv_draw)!!.setOnClickListener { setEraser(false) }
        view.findViewById<View>(R.id.iv_eraser)!!.setOnClickListener { setEraser(true) }
        view.findViewById<View>(R.id.tv_erase)!!.setOnClickListener { setEraser(true) }
        view.findViewById<View>(R.id.iv_undo)!!.setOnClickListener { cutOutView.undo() }
        view.findViewById<View>(R.id.iv_redo)!!.setOnClickListener { cutOutView.redo() }
        view.findViewById<View>(R.id.iv_cancel)!!.setOnClickListener { close() }
        view.findViewById<View>(R.id.iv_confirm)!!.setOnClickListener { confirm() }

        val seekBar = view.findViewById<SeekBar>(R.id.seek_bar)!!
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                setBrushSize(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        setBrushSize(seekBar.progress)
        setEraser(false)
        // The model measures the view, so it runs once the view is laid out.
        cutOutView.post { initMask() }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            view?.findViewById<CutOutView>(R.id.cutout_view)?.post { initMask() }
        }
    }

    private fun initMask() {
        val cutOutView = view?.findViewById<CutOutView>(R.id.cutout_view) ?: return
        editActivity?.showLoading()
        lifecycleScope.launch {
            try {
                InitAndDrawCoroutine(viewModel, cutOutView).invokeSuspend(this)
            } finally {
                editActivity?.dismissLoading()
            }
        }
    }

    private fun setBrushSize(progress: Int) {
        val root = view ?: return
        // 0..100 on the bar maps to 10..110 dp.
        val sizeDp = progress + 10
        root.findViewById<CutOutView>(R.id.cutout_view)!!.brushSize = sizeDp * resources.displayMetrics.density
        root.findViewById<TextView>(R.id.tv_size)!!.text = sizeDp.toString()
    }

    private fun setEraser(eraser: Boolean) {
        val root = view ?: return
        root.findViewById<CutOutView>(R.id.cutout_view)!!.isEraser = eraser
        root.findViewById<ImageView>(R.id.iv_draw)!!.isSelected = !eraser
        root.findViewById<TextView>(R.id.tv_draw)!!.isSelected = !eraser
        root.findViewById<ImageView>(R.id.iv_eraser)!!.isSelected = eraser
        root.findViewById<TextView>(R.id.tv_erase)!!.isSelected = eraser
    }

    private fun updateHistoryButtons() {
        val root = view ?: return
        val cutOutView = root.findViewById<CutOutView>(R.id.cutout_view)!!
        root.findViewById<View>(R.id.iv_undo)!!.isEnabled = cutOutView.canUndo()
        root.findViewById<View>(R.id.iv_redo)!!.isEnabled = cutOutView.canRedo()
    }

    private fun confirm() {
        val cutOutView = view?.findViewById<CutOutView>(R.id.cutout_view) ?: return
        // Nothing to apply before the mask is drawn, and one confirm at a time.
        val act = editActivity ?: return
        if (cutOutView.drawBitmap == null || isApplying) return
        isApplying = true
        act.showLoading()
        lifecycleScope.launch {
            CutoutBitmapCoroutine(viewModel, cutOutView) { bitmap ->
                act.cutOut(bitmap) { _, _, _ ->
                    act.dismissLoading()
                    act.setItemEdited(getString(com.telnovan.cam.cartoon.R.string.edit_cut_out), true)
                    isApplying = false
                    close()
                }
            }.invokeSuspend(this)
        }
    }

    private fun close() {
        editActivity?.hideCutOutFragment()
    }

    /**
     * Back closes the page without applying.
     */
    override fun onBackPressed(): Boolean {
        close()
        return true
    }
}
