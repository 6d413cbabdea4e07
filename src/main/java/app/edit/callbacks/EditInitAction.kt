/*
 * Runs with the edit surface's width and height and sets up the whole edit screen in one pass. It
 * registers a lifecycle listener, draws the starting images and borders, copies params from the
 * background and mask layers into the art context, fills the function menu and binds click
 * listeners. It then builds the fragment host from the size, starts observers on the art context
 * and on subscription events, and opens the page that the launching intent asks for. The fragment
 * host is set before that switch because each branch opens its page through it.
 */
package app.edit.callbacks

import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.host.FragmentController
import app.host.Providers
import app.subscribe.SubscribeLauncher
import app.themestore.EditFeatureType
import com.telnovan.cam.R
import com.telnovan.cam.cartoon.R as CartoonR
import com.telnovan.cam.edit.view.EditActivity
import com.telnovan.cam.widget.CommonTextView
import com.telnovan.cam.widget.EditAreaSelectView
import com.telnovan.cam.widget.SubscribeBlurView
import jp.co.cyberagent.android.context.ArtLayer
import jp.co.cyberagent.android.context.PictureLayer
import jp.co.cyberagent.android.context.elements.PictureElement
import jp.co.cyberagent.android.gpuimage.GLXSurfaceView
import ui.menu.FunctionItem
import app.resource.ResourceUtils
import app.scene.ResourceLoadCallback

/**
 * Initialization callback for EditActivity.
 * Handles activity state, layer setup, toolbar, fragment init, and blur view init.
 */
class EditInitAction(private val editActivity: EditActivity) : (Int, Int) -> Unit {
    override fun invoke(width: Int, height: Int) {
        with(editActivity) {
            val listener = EditLifecycleListener(this)
            lifecycleCallbacks.listeners.add(listener)

            // Falls back to the origin bitmap while no result bitmap exists yet.
            updateBackground(artContext.resultBitmap ?: artContext.originBitmap)
            updateMask(artContext.maskBitmap)
            showMaskBorder(artContext.maskBitmap)
            // The cover border uses the same surface size that this callback received.
            showCoverBorder(width, height)
            Providers.cameraHelper.surfaceView = findViewById<GLXSurfaceView>(R.id.glx_view)
            // Both lookups are null-safe, so a missing layer or element skips the matching copy
            // below.
            val coverLayer = artContext.artCanvas.findByTag<PictureLayer>("layer_background")?.getElement<PictureElement>(0)
            val whiteLayer = artContext.artCanvas.findByTag<PictureLayer>("layer_mask")?.getElement<PictureElement>(0)
            // Copy the background element's params
            coverLayer?.let {
                // Clearing first leaves only the background element's params in attributes, with
                // no earlier entries.
                artContext.attributes.clear()
                artContext.attributes.putAll(it.params)
            }
            // Copy the mask element's params, leaving out its bitmap
            whiteLayer?.let {
                // Clearing first leaves the snapshot holding only the mask element's params.
                artContext.snapshot.clear()
                artContext.snapshot.putAll(it.params)
                artContext.snapshot.remove("bitmap")
            }

            with(findViewById<RecyclerView>(R.id.rlv_function)) {
                layoutManager = LinearLayoutManager(editActivity, RecyclerView.HORIZONTAL, false)
                // The list is cleared before it is filled, so running this again still gives nine
                // items, not eighteen.
                menuAdapter.items.run {
                    clear()
                    addAll(
                        listOf(
                            FunctionItem(getString(CartoonR.string.edit_preset), CartoonR.mipmap.ic_edit_preset, false),
                            FunctionItem(getString(CartoonR.string.edit_cut_out), CartoonR.mipmap.ic_edit_cutout, false),
                            FunctionItem(getString(CartoonR.string.edit_scene), CartoonR.mipmap.ic_edit_scene, false),
                            FunctionItem(getString(CartoonR.string.edit_double_exposure), CartoonR.mipmap.ic_edit_double_exposure, false),
                            FunctionItem(getString(CartoonR.string.edit_sticker), CartoonR.mipmap.ic_edit_sticker, false),
                            FunctionItem(getString(CartoonR.string.edit_atmosphere), CartoonR.mipmap.ic_edit_atmosphere, false),
                            FunctionItem(getString(CartoonR.string.edit_painting), CartoonR.mipmap.ic_edit_painting, false),
                            FunctionItem(getString(CartoonR.string.edit_filter), CartoonR.mipmap.ic_edit_filter, false),
                            FunctionItem(getString(CartoonR.string.edit_adjust), CartoonR.mipmap.ic_edit_adjust, false)
                        )
                    )
                }
                // Menu item clicks go to the activity.
                menuAdapter.listener = editActivity
                // The adapter is attached only after its items and listener are set.
                adapter = menuAdapter
            }

            // All five controls share the activity as their click listener, so the activity must
            // tell them apart by view.
            findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
            findViewById<CommonTextView>(R.id.tv_save).setOnClickListener(this)
            findViewById<CommonTextView>(R.id.tv_discard).setOnClickListener(this)
            findViewById<CommonTextView>(R.id.tv_cancel).setOnClickListener(this)
            findViewById<ImageView>(R.id.iv_sub).setOnClickListener(this)

            // The host is built from the width and height passed to this callback.
            this.fragmentHost = FragmentController(supportFragmentManager, width, height)

            with(artContext) {
                // Both observers use the activity as their lifecycle owner.
                tagHistory.observe(editActivity, TagHistoryObserver(editActivity))
                layerQueue.observe(editActivity, LayerQueueObserver(editActivity))
            }

            with(findViewById<EditAreaSelectView>(R.id.area_select_view)) {
                // Area item clicks go to a layer select listener, unless normal select mode below
                // turns clicking off.
                setOnItemClickListener(LayerSelectListener(editActivity))
            }
            // Normal select mode: area clicks are disabled and the mask element gets a callback
            if (findViewById<GLXSurfaceView>(R.id.glx_view).selectType == GLXSurfaceView.SelectType.Normal) {
                findViewById<EditAreaSelectView>(R.id.area_select_view).canClick = false
                ((artContext.artCanvas.findByTag("layer_mask") as PictureLayer?)?.getElement(0) as PictureElement?)?.addFrameListener(BitmapReadyCallback(this@with))
            }
            // -1 when the intent or the extra is absent. It is passed on unchanged to the picker
            // and to requestResource.
            val resourceId = intent?.getIntExtra("resource_id", -1) ?: -1
            // A missing extra falls back to NONE's description, which no branch names, so the else
            // branch runs and no page opens.
            when (intent?.getStringExtra("jump_fragment_type") ?: EditFeatureType.NONE.des) {
                // Theme opens the picker with the resource id, which may be -1, and shows the
                // title.
                EditFeatureType.THEME.des -> {
                    fragmentHost?.showPickerFragment(resourceId)
                    showTitle()
                }
                // The resource's scene is kept by the scene page, whose cancel lays it again.
                EditFeatureType.SCENE.des -> {
                    // The edit fragment is shown before it is read, so the resource request runs
                    // only when that fragment exists.
                    fragmentHost?.showEditFragment()
                    fragmentHost?.editFragment?.let {
                        ResourceUtils.requestResource(resourceId, ResourceLoadCallback(it))
                    }
                }
                EditFeatureType.ATMOSPHERE.des -> fragmentHost?.showHomeFragment()
                EditFeatureType.ART_FILTER.des -> fragmentHost?.showStyleFragment()
                EditFeatureType.NORMAL_FILTER.des -> fragmentHost?.showSettingsFragment()
                EditFeatureType.DOUBLE_EXPOSURE.des -> fragmentHost?.showCropFragment()
                // Sticker and sticker mask take the same steps: show the album page, then load the
                // resource into its ornament fragment.
                EditFeatureType.STICKER.des -> {
                    fragmentHost?.showAlbumFragment()
                    fragmentHost?.ornamentFragment?.let {
                        ResourceUtils.requestResource(resourceId, ResourceInfoStickerFgCdn(it))
                    }
                }
                EditFeatureType.STICKER_MASK.des -> {
                    fragmentHost?.showAlbumFragment()
                    fragmentHost?.ornamentFragment?.let {
                        ResourceUtils.requestResource(resourceId, ResourceInfoStickerFgCdn(it))
                    }
                }
                else -> { /* No action needed */ }
            }

            // Subscription state and enter type events are observed with the activity as owner.
            SubscribeLauncher.subscribedEvent.observe(this@with, SubscribedObserver(this@with))
            SubscribeLauncher.enterTypeEvent.observe(this@with, EnterTypeObserver(this@with))

            // Events from the subscribe blur view go to a listener that holds the activity.
            findViewById<SubscribeBlurView>(R.id.subscribe_blur_view)
                .setListener(BlurViewListener(this@with))
        }
    }
}
