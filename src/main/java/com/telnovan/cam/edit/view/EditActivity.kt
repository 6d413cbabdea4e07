/*
 * Runs the photo editing screen. On creation it sets up a GL surface and six named picture layers
 * on the shared ArtSession. Once the view is laid out, the view model places the picture. Menu
 * taps open function fragments through FragmentController, preload ads, and mark which functions
 * are edited. Pictures, masks and stickers are placed through the view model and outlined on the
 * GL view's cover layout, always addressed by layer and element tags. Exiting with edits slides in
 * a two-button exit menu guarded by animation flags, while saving goes through a
 * storage-permission request, a canvas capture, a gallery write and an analytics summary of the
 * resources in use.
 */
package com.telnovan.cam.edit.view

import ad.manager.AdPlacement
import ad.manager.AdRequest
import app.adjust.AdjustFragment
import ads.manager.AdManager
import app.ads.AdCallbacks
import ads.reward.EntryPoint2
import ads.reward.AdUnlockLoader
import ads.reward.AdBannerLoader
import ads.reward.HotLaunchAdHelper
import ads.reward.AdCloseTracker
import ads.reward.HotLaunchNoGuardAdListener
import validation.AdValidator
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.opengl.GLSurfaceView
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import android.content.res.Resources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import app.art.ArtSession
import app.context.AppContext
import backpress.BackPressable
import com.telnovan.cam.base.BaseViewModelActivity
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.rating.RatingActivity
import com.telnovan.cam.subscribe.ui.bean.SubEnterType
import com.telnovan.cam.widget.SubscribeBlurView
import app.dialog.LoadingDialog
import app.edit.callbacks.BlurImageShower
import app.edit.callbacks.BlurBitmapCallback
import app.edit.callbacks.EditInitAction
import app.edit.callbacks.AnimationFlagListener
import app.edit.callbacks.ExitAnimatorListener
import app.edit.listener.PaddingListener
import app.host.FragmentController
import editor.EditResources
import app.stats.EnterReporter
import jp.co.cyberagent.android.context.PictureLayer
import jp.co.cyberagent.android.context.elements.StickerElement
import jp.co.cyberagent.android.gpuimage.GLXSurfaceView
import kotlinx.android.synthetic.main.activity_edit.*
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import app.common.LogUtils
import app.editfunction.EditFunctionAdapter
import ui.menu.FunctionItem
import app.rating3.RatingGuideHelper
import analytics.Analytics
import app.resource2.PrismaResource
import analytics.AnalyticsEvent
import app.subscribe.billing.SubscribeManager
import app.analytics.ActivityUtils
import app.analytics.ActivityLifecycleHelper
import executor.AppExecutor
import app.media.MediaStoreImgUtil
import edit.viewmodel.EditViewModel
import edit.viewmodel.LookupElementComparator
import java.util.Arrays

/**
 * Handles clicks for the back, save, discard, cancel and subscribe views, and taps on the function
 * menu items, all in this one class.
 */
class EditActivity : BaseViewModelActivity<EditViewModel>(), View.OnClickListener, EditFunctionAdapter.OnItemClickListener {

  companion object {

    /**
     * Lives in the companion, so it is shared by every instance. It is set to true only in
     * onActivityResult, after a return for request 274 that came at least five seconds after
     * jumpTime.
     */
    @JvmField
    var isUnlocked = false

    /**
     * @param fragmentType 根据fragment跳
     */
    @JvmStatic
    fun start(context: Context, fragmentType: String, cartoonId: Int, entrance: String?) {
      val intent = Intent(context, EditActivity::class.java)
      intent.putExtra("jump_fragment_type", fragmentType)
      intent.putExtra("resource_id", cartoonId)
      context.startActivity(intent)
      Analytics.track(AnalyticsEvent("f000_edit_open", obj = entrance))
    }
  }

  /**
   * Every fragment switch goes through this with a safe call, so menu taps do nothing while it is
   * null. The hide methods and the save summary, however, apply non-null assertions to fragments
   * held inside it.
   */
  var fragmentHost: FragmentController? = null

  /**
   * 滤镜加载对话框
   */
  val loadingDialog: LoadingDialog by lazy {
    LoadingDialog(this@EditActivity)
  }

  /**
   * The process-wide session shared with the view model and the GL view. It holds the canvas
   * layers, the sticker counter, the current tag, the tag history and both the canvas and view
   * sizes.
   */
  val artContext: ArtSession = ArtSession.getInstance()

  /**
   * Tested by back, the back icon, touch dispatch and cover actions to decide whether the exit
   * menu is open. It is cleared when the cancel button's hide animation ends.
   */
  var isExitMenuShown = false

  /**
   * Guards tryExit so a second tap cannot start the slide-in animations again while they run.
   */
  var isExitMenuShowing = false

  /**
   * Guards hideExitMenu against overlapping slide-outs. It is cleared together with
   * isExitMenuShown when the cancel animation ends.
   */
  var isExitMenuHiding = false

  /**
   * Cleared on the UI thread after a successful gallery write. It is left as it was when the write
   * fails.
   */
  var isSaving = false

  @Volatile
  var isProcessing = false

  /**
   * Start time for the elapsed-time check on result 274. At 0, elapsed equals the current epoch
   * time, which exceeds both thresholds.
   */
  var jumpTime = 0L

  /** Set while the blur view's unlock flow is running. */
  var destroyed = false

  /** Set once the save-success animation has started for this save. */
  var saveRequested = false

  /** Started by the cut-out button on the person's cover: the same page as the menu's cut-out item. */
  var cutoutCallback: (() -> Unit)? = { fragmentHost?.showResultFragment() }

  /** A free scene was put on the picture: the scene function counts as edited. */
  fun onFreeSceneApplied() {
    setItemEdited(getString(R.string.edit_scene), true)
  }

  /**
   * A cover button (mirror, delete) was used: the exit menu, if open, gives way to the edit.
   */
  fun onCoverAction() {
    if (isExitMenuShown) hideExitMenu()
  }

  /**
   * A sticker was deleted from the canvas: the selection goes back to the whole picture, and the
   * sticker function is no longer marked edited once none is left.
   */
  fun onStickerDeleted() {
    // Clearing the current tag and pointing the history at the global layer makes later edits
    // apply to the whole picture.
    artContext.currentTag = ""
    artContext.tagHistory.update("layer_global")
    // Tests for at most zero, so a counter that dropped below zero still clears the mark.
    if (artContext.counter.get() <= 0) {
      setItemEdited(getString(R.string.edit_sticker), false)
    }
  }

  /**
   * API 33 and above ask for image read access; older versions ask for external write. Both
   * permission callbacks compare against this exact array with Arrays.equals, so the request must
   * pass it unchanged and in the same order.
   */
  val storagePermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf("android.permission.READ_MEDIA_IMAGES") else arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")

  val menuAdapter: EditFunctionAdapter by lazy {
    EditFunctionAdapter()
  }

  fun hideTitle() {
    // Slides the title bar up by its own height over 300 ms, from translationY 0 to -height. The
    // height is read when the call is made, so a bar not yet laid out (height 0) does not move.
    val valueAnimator = ValueAnimator.ofFloat(0f, cl_title.height.toFloat())
    valueAnimator.duration = 300
    valueAnimator.run {
      removeAllUpdateListeners()
      addUpdateListener {
        (it.animatedValue as? Float)?.also {
          cl_title.translationY = -it
        }
      }
    }
    valueAnimator.start()
  }

  fun setItemEdited(key: String, boolean: Boolean) {
    // Matches on the localized title string, so callers pass getString of the same resource the
    // adapter uses. A key with no match changes nothing. Each match refreshes the whole list.
    menuAdapter.items.forEachIndexed { _, item ->
      if (key == item.title) {
        item.isSetting = boolean
        menuAdapter.notifyDataSetChanged()
      }
    }
  }

  fun removeAtmosphere() {
    // Removes both the outline cover and the move state kept for the atmosphere bitmap tag.
    glx_view.removeElementCover("layer_atmosphere_bitmap")
    glx_view.elementMoveHelper.remove("layer_atmosphere_bitmap")
  }


  fun removeElement(elementTag: String) {
    glx_view.removeElementCover(elementTag)
    // find returns null when no sticker has this tag. Removing null then fails, so the shared
    // counter is decremented only when a sticker was really removed. The cover and the move state
    // are removed either way.
    val sticker =
      glx_view.stickerItemList.find { it.tag == elementTag }
    if (glx_view.stickerItemList.remove(sticker)) {
      LogUtils.log("GLXSurfaceView", "remove: ${sticker?.tag}")
      LogUtils.log("GLXSurfaceView", "stickerCount: ${glx_view.artDocument.counter.decrementAndGet()}")
    }
    glx_view.elementMoveHelper.remove(elementTag)
  }

  fun cutOut(bitmap: Bitmap, callback: ((Int, Int, Boolean) -> Unit)?) {
    viewModel
      .cutOut(bitmap) { success ->
        callback?.invoke(artContext.width, artContext.height, success)
      }
  }

  /**
   * Fits the canvas to the bitmap's aspect ratio and scales the origin to it; the person's mask is
   * left as it is. The callback gets the new canvas size and whether the width fills the view.
   */
  fun processBitmap(bitmap: Bitmap, callback: ((Int, Int, Boolean) -> Unit)?) {
    viewModel
      .resetBackground(bitmap) { isWidthFirst ->
        callback?.invoke(artContext.width, artContext.height, isWidthFirst)
      }
  }

  fun showCoverBorder(width: Int, height: Int) {
    // Offsets that center a box of the given size in the view; width / 2 is integer division, so
    // 301 gives 150. Example: with a view 1080 wide and width 800, centerX = 540 - 400 = 140.
    val centerX: Float = artContext.viewWidth / 2.0f - width / 2
    val centerY: Float = artContext.viewHeight / 2.0f - height / 2
    // The border layout is inflated once, hidden with its move icon, and added to coverFl. Later
    // calls only resize and move it, so coverFl must already be set; onCreate sets it.
    if (glx_view.backgroundLayout == null) {
      glx_view.backgroundLayout = View.inflate(
        AppContext.get(),
        R.layout.layout_cover_border,
        null
      ) as ConstraintLayout
      glx_view.backgroundLayout?.visibility = View.INVISIBLE
      val iv = glx_view.backgroundLayout?.findViewById<ImageView?>(R.id.iv_move)
      iv?.visibility = View.INVISIBLE
      // The border is the element plus 20 dp on each side. At density 2, 20 dp is (40 + 0.5)
      // truncated to 40 px, so the layout is 80 px larger than the element and sits 40 px up and
      // left. With centerX 140, x is 100.
      val coverLp = ConstraintLayout.LayoutParams(
        width + (40 * Resources.getSystem().displayMetrics.density + 0.5f).toInt(),
        height + (40 * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
      )
      glx_view.backgroundLayout?.x = centerX - (20 * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
      glx_view.backgroundLayout?.y = centerY - (20 * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
      glx_view.coverFl.addView(glx_view.backgroundLayout, coverLp)
    } else {
      glx_view.backgroundLayout?.layoutParams?.width = width + (40 * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
      glx_view.backgroundLayout?.layoutParams?.height = height + (40 * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
      glx_view.backgroundLayout?.x = centerX - (20 * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
      glx_view.backgroundLayout?.y = centerY - (20 * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
      glx_view.backgroundLayout?.requestLayout()
    }
  }

  fun updateBackground(bitmap: Bitmap) {
    // Passes the background element's current move state, so a new background bitmap keeps its
    // placement; a tag never moved gives null.
    val ele = glx_view.elementMoveHelper["layer_background_bitmap"]
    viewModel.placePicture(bitmap, "layer_background", "layer_background_bitmap", 0, ele)
  }

  fun showMaskBorder(bitmap: Bitmap, isTemp: Boolean = false, callback: ((RectF?) -> Unit)? = null) {
    glx_view.loadElementBitmap("layer_mask_bitmap", isTemp, bitmap, callback)
  }

  fun updateMask(bitmap: Bitmap) {
    val ele = glx_view.elementMoveHelper["layer_mask_bitmap"]
    viewModel.placePicture(bitmap, "layer_mask", "layer_mask_bitmap", 0, ele)
  }

  /**
   * 处理重置prisma异步逻辑
   * @param maskResource 轮廓资源
   * @param bgResource 背景资源
   */
  fun resetPrisma(maskResource: PrismaResource?, bgResource: PrismaResource?) {
    // Returns before showing the dialog when there is nothing to load.
    if (maskResource == null && bgResource == null) return
    viewModel.viewModelScope.launch(Dispatchers.IO) {
      withContext(Dispatchers.Main) {
        loadingDialog.show()
      }
      try {
        // Both resources load in parallel. Under supervisorScope one failing load does not cancel
        // the other, and the scope waits for every child before the exception reaches the catch.
        // The dialog is therefore dismissed only after all loads end, whether they succeed or
        // fail.
        supervisorScope {
        val list = ArrayList<Deferred<Any?>>()
        if (maskResource != null) {
          list.add(
            async {
              EditResources.pictures().loadResource(viewModel.viewModelScope, this@EditActivity, maskResource)
            }
          )
        }
        if (bgResource != null) {
          list.add(
            async {
              EditResources.pictures().loadResource(viewModel.viewModelScope, this@EditActivity, bgResource)
            }
          )
        }
        list.awaitAll()
        }
      } catch (e: Exception) {
        // a failed load only ends the loading state
      } finally {
        withContext(Dispatchers.Main) {
          loadingDialog.dismiss()
        }
      }
    }
  }

  /**
   * 显示指定element的边框并返回mask的rect
   */
  fun showElementBorder(layerTag: String, elementTag: String, isTemp: Boolean, callback: ((RectF?) -> Unit)?) {
    // Walks canvas to layer to element to the element's "bitmap" parameter. If the layer, the
    // element or the bitmap is missing, the method returns without drawing a border and the
    // callback is never invoked.
    val layer =
      artContext.artCanvas.findByTag<PictureLayer>(layerTag)
    val element = layer?.findByTag<StickerElement>(elementTag)
    val bitmap = element?.getParam<Bitmap>("bitmap")
    ?: return
    glx_view.loadElementBitmap(elementTag, isTemp, bitmap, callback)
  }

  /**
   * 将筛选元素重新绘制到画布上
   */
  fun redrawElement(layerTag: String, elementTag: String, bitmap: Bitmap) {
    // Reuses the element's stored move state so a redrawn element keeps its place. A tag seen for
    // the first time passes null.
    val ele = glx_view.elementMoveHelper[elementTag]
    viewModel.placeSticker(
      bitmap = bitmap,
      map = layerTag,
      area = elementTag,
      sizeAndFlag = ele
    )
  }

  fun showSelectedBorder() {
    // Hides every outline, then shows only the one for the current tag. When no layout matches,
    // all stay hidden.
    glx_view.hideAllLayers()
    val g =
      glx_view.findElementLayout(glx_view.artDocument.currentTag)
    g?.visibility = View.VISIBLE
  }

  fun selectElement(elementTag: String, selected: Boolean) {
    glx_view.setElementIconsVisible(selected, elementTag)
  }

  /**
   * Returns to the unselected state: no outline, empty current tag, history on the global layer,
   * and normal touch selection.
   */
  fun clearSelection() {
    glx_view.hideAllLayers()
    artContext.currentTag = ""
    artContext.tagHistory.value = "layer_global"

    glx_view.selectType = GLXSurfaceView.SelectType.Normal
  }

  fun setSelectType(selectType: GLXSurfaceView.SelectType) {
    glx_view.selectType = selectType
  }

  fun showLoading() {
    AppExecutor.runOnUiThread {
      if (!loadingDialog.isShowing) loadingDialog.show()
    }
  }

  fun showSubscribeBlur(localPath: Bitmap? = null, enterType: EnterReporter.EnterType, enterFrom: String? = null, video: Boolean = true) {
    // The video unlock is offered only when reward ads should show, video is requested, and
    // createError returns null for the function-unlock placement. Any non-null result, or either
    // other condition failing, falls back to the subscribe unlock.
    if (AdUnlockLoader.shouldShowRewardAd() && video) {

      val videoKey = AdPlacement.FunctionUnlock
      val videoAdId =
        AdCallbacks.loader.createError(
          videoKey.adId, videoKey.code
        )
      if (videoAdId == null) {
        subscribe_blur_view.unlockType = SubscribeBlurView.UnlockType.VIDEO
      } else {
        subscribe_blur_view.unlockType = SubscribeBlurView.UnlockType.SUBSCRIBE
      }
    } else {
      subscribe_blur_view.unlockType = SubscribeBlurView.UnlockType.SUBSCRIBE
    }
    // Without a bitmap, the whole view area from (0, 0) is captured and handed to
    // BlurBitmapCallback. With a bitmap, the view model blurs it into BlurImageShower. The blur
    // view is made visible in the same call.
    if (localPath == null) {
      artContext.capture(
        0, 0,
        artContext.viewWidth.toInt(), artContext.viewHeight.toInt(),
        BlurBitmapCallback(this)
      )
    } else {
      viewModel.blurBitmap(localPath, BlurImageShower(this))
    }
    subscribe_blur_view.enterType = enterType
    subscribe_blur_view.visibility = View.VISIBLE
    subscribe_blur_view.sourceId = enterFrom
  }

  fun showTitle() {
    // The reverse of hideTitle: translationY moves from one pixel short of fully hidden back to 0
    // over 300 ms.
    val valueAnimator =
      ValueAnimator.ofFloat(cl_title.height.toFloat() - 1, 0f)
    valueAnimator.duration = 300
    valueAnimator.run {
      removeAllUpdateListeners()
      addUpdateListener {
        (it.animatedValue as? Float)?.also {
          cl_title.translationY = -it
        }
      }
    }
    valueAnimator.start()
  }

  override fun onItemClick(item: FunctionItem, position: Int) {
    // Every tap, including one on an unknown title, preloads the close interstitial for the edit
    // page. It also loads and shows the feed banner while the banner container is not visible.
    val interactionPlacement = AdPlacement.CloseEditActivityInteraction
    val page = EntryPoint2.Edit
    HotLaunchAdHelper.loadAd(interactionPlacement, page)
    if (fang_ad_content_view.visibility != View.VISIBLE) {
      AdBannerLoader.loadAndShowAd(
        this,
        fang_ad_content_view,
        AdPlacement.EditFeed,
        page
      )
    }
    // Titles are compared with localized strings, so an item whose title matches none of these
    // only triggers the ad loads above.
    when (item.title) {
      getString(R.string.edit_cut_out) -> { //抠图
        fragmentHost?.showResultFragment()
        Analytics.track(AnalyticsEvent("c000_edit_cutout"))
      }

      getString(R.string.edit_scene) -> { // 场景
        fragmentHost?.showEditFragment()
        hideTitle()
        Analytics.track(AnalyticsEvent("c000_edit_scene"))
      }

      getString(R.string.edit_sticker) -> {
        fragmentHost?.showAlbumFragment()
        hideTitle()
        setSelectType(GLXSurfaceView.SelectType.Sticker)
        Analytics.track(AnalyticsEvent("c000_edit_sticker"))
      }

      getString(R.string.edit_atmosphere) -> {
        fragmentHost?.showHomeFragment()
        hideTitle()
        setSelectType(GLXSurfaceView.SelectType.Atmosphere)
        Analytics.track(AnalyticsEvent("c000_edit_atm"))
      }

      getString(R.string.edit_filter) -> {
        fragmentHost?.showSettingsFragment()
        hideTitle()
        // The area selector is shown for the filter, adjust and painting functions only.
        area_select_view.visibility = View.VISIBLE
        Analytics.track(AnalyticsEvent("c000_edit_filter"))
      }

      getString(R.string.edit_adjust) -> {
        fragmentHost?.also {
          // The session state is saved under "adjust" before the panel opens.
          ArtSession
            .getInstance()
            .saveState("adjust")
          // The AdjustFragment is created and added to the function container only once and kept
          // on the controller. Later taps only show it again. commitAllowingStateLoss lets the
          // transaction run even after state has been saved, instead of throwing.
          if (it.themeHome == null) {
            it.themeHome = AdjustFragment()
            it.fragmentManager
              .beginTransaction()
              .setCustomAnimations(
                R.anim.fragment_enter,
                R.anim.fragment_exit
              )
              .add(R.id.fragment_function, it.themeHome!!)
              .commitAllowingStateLoss()
          } else {
            it.fragmentManager
              .beginTransaction()
              .setCustomAnimations(
                R.anim.fragment_enter,
                R.anim.fragment_exit
              )
              .show(it.themeHome!!)
              .commitAllowingStateLoss()
          }
        }
        hideTitle()
        area_select_view.visibility = View.VISIBLE
        Analytics.track(AnalyticsEvent("c000_edit_adjust"))
      }

      getString(R.string.edit_painting) -> {
        fragmentHost?.showStyleFragment()
        hideTitle()
        area_select_view.visibility = View.VISIBLE
        Analytics.track(AnalyticsEvent("c000_edit_art"))
      }

      getString(R.string.edit_preset) -> {
        fragmentHost?.showPickerFragment(null)
        hideTitle()
        Analytics.track(AnalyticsEvent("c000_edit_temp"))
      }

      getString(R.string.edit_double_exposure) -> { // 双重曝光
        fragmentHost?.showCropFragment()
        hideTitle()
        setSelectType(GLXSurfaceView.SelectType.SyvaVex)
        Analytics.track(AnalyticsEvent("c000_edit_syvavex"))
      }
    }
  }

  override fun onPermissionsGranted(permissions: Array<String>) {
    // Only the exact storage array leads to a save. The capture covers the canvas centered in the
    // view. Example: a view of 1080x1920 with a canvas of 800x1000 gives origin (540 - 400, 960 -
    // 500) = (140, 460).
    if (Arrays.equals(permissions, storagePermissions)) {
      artContext.capture(
        (artContext.viewWidth / 2 - artContext.width / 2).toInt(), (artContext.viewHeight / 2 - artContext.height / 2).toInt(),
        artContext.width, artContext.height
      ) {
        // The file name comes from the current millisecond time, so two saves in the same
        // millisecond get the same name.
        val name = "IMG_${System.currentTimeMillis()}.jpg"
        val transImg = MediaStoreImgUtil.instance.saveBitmapToGallery(it, name)
        // The toast, the flag reset and the success animation happen only when the gallery write
        // succeeds, and they run on the UI thread because the capture callback may not.
        if (transImg) {
          AppExecutor.runOnUiThread {
            isSaving = false
            Toast.makeText(
              this,
              getString(R.string.hdr_gallery_image_exist),
              Toast.LENGTH_SHORT
            ).show()
            SaveSuccessAnimation(this).invoke()
          }

        }
        // The analytics summary is sent whether or not the write succeeded, but only with a
        // fragment controller present. Both the scene fragment (editFragment) and settingsFragment
        // must exist here.
        if (fragmentHost != null) {
          val editViewModel = viewModel
          val sceneFragment = fragmentHost!!.editFragment!!
          val atmosphereFragment = fragmentHost!!.settingsFragment!!
          val sbTemplate = StringBuilder()
          val sbTab = StringBuilder()
          val sbPosition = StringBuilder()
          val sbReference = StringBuilder()
          // Each part of the template falls back to "000000" when nothing is chosen or no name is
          // found. Example: scene A with no sticker and no atmosphere gives "A_000000_000000".
          val sceneName = if (sceneFragment.isSceneSelected) {
            sceneFragment.viewModel.tagByIndex[Pair(sceneFragment.groupPosition, sceneFragment.itemPosition)] ?: "000000"
          } else {
            "000000"
          }
          // Only the first element returned for the empty tag names the sticker part.
          val stickerName = if (EditResources.stickers().hasResources()) {
            val stickers = EditResources.stickers().getElements("")
            if (stickers.isNotEmpty()) {
              EditResources.stickers().getResourceName(stickers.first().tag)
            } else {
              "000000"
            }
          } else {
            "000000"
          }
          var atmosphereName = "000000"
          if (atmosphereFragment.isConfirmed) {
            val resourceName = atmosphereFragment.viewModel.indexLabels[Pair(atmosphereFragment.groupIndex, atmosphereFragment.itemIndex)]
            if (resourceName != null) {
              atmosphereName = resourceName
            }
          }
          sbTemplate.append(sceneName).append("_").append(stickerName).append("_").append(atmosphereName)
          if (EditResources.pictures().hasResources()) {
            val portraits = EditResources.pictures().getElements("layer_mask")
            val backgrounds = EditResources.pictures().getElements("layer_background")
            // Portrait names get "_portrait" and background names "_bg", each followed by "/". The
            // trailing "/" is trimmed in the event, so two portraits give
            // "p1_portrait/p2_portrait".
            for (element in portraits) {
              sbTab.append(EditResources.pictures().getResourceName(element.getParam<String>("foreground_tag") ?: "") + "_portrait")
              sbTab.append("/")
            }
            for (element in backgrounds) {
              sbTab.append(EditResources.pictures().getResourceName(element.getParam<String>("foreground_tag") ?: "") + "_bg")
              sbTab.append("/")
            }
          }
          if (EditResources.lookups().hasResources()) {
            // Lookups are ordered by LookupElementComparator first. A lookup whose parent is the
            // mask layer counts as portrait; any other parent counts as background.
            for (element in EditResources.lookups().getElements("layer_global").sortedWith(LookupElementComparator())) {
              if (element.parentTag == "layer_mask") {
                sbPosition.append(EditResources.lookups().getResourceName(element.tag) + "_portrait")
              } else {
                sbPosition.append(EditResources.lookups().getResourceName(element.tag) + "_bg")
              }
              sbPosition.append("/")
            }
          }
          for (layer in editViewModel.model.artCanvas.layers) {
            for (element in layer.elements) {
              // Takes the last underscore-separated part of each cosplay tag. The tag
              // "layer_mask_cosplay_3_hat" built by addCosplayElement gives "hat", but a name
              // containing underscores keeps only its last piece.
              if (element.tag.contains("_cosplay_")) {
                sbReference.append(element.tag.split("_").last())
                sbReference.append("_")
              }
            }
          }
          Analytics.track(
            AnalyticsEvent(
              "a000_edit_save",
              obj = sbTemplate.toString(),
              tab = sbTab.toString().trimEnd('/'),
              entrance = sbPosition.toString().trimEnd('/'),
              associatedObj = sbReference.toString().trimEnd('_')
            )
          )
        }
      }
    }
  }

  override fun onPermissionsDenied(permissions: Array<String>) {
    if (Arrays.equals(permissions, storagePermissions)) {
      Toast.makeText(
        this,
        getString(R.string.permission_no_write_storage),
        Toast.LENGTH_SHORT
      ).show()
    }
  }

  override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {

    // While the exit menu is open, a finger lift outside both exit buttons counts as a back press
    // and is consumed. A lift on either button is passed on so its click still fires. Other
    // actions are not checked.
    if (isExitMenuShown && ev != null && ev.action == MotionEvent.ACTION_UP) {

      val x = ev.x.toInt()
      val y = ev.y.toInt()
      val cancelRect = Rect()
      tv_cancel.getGlobalVisibleRect(cancelRect)
      val discardRect = Rect()
      tv_discard.getGlobalVisibleRect(discardRect)

      if (!cancelRect.contains(x, y) && !discardRect.contains(x, y)) {

        onBackPressed()
        return true
      }

      return super.dispatchTouchEvent(ev)
    } else {
      return super.dispatchTouchEvent(ev)
    }
  }

  override fun getLayoutId(): Int? = R.layout.activity_edit

  fun addCosplayElement(bitmap: Bitmap, isMask: Boolean, name: String) {

    // Returns silently without a helper. The tag embeds the current sticker count, which is read
    // here and not incremented.
    fragmentHost ?: return
    showLoading()

    // Example with counter 3 and name "hat": a mask element is tagged "layer_mask_cosplay_3_hat"
    // on the mask layer, and any other element "layer_cosplay_bitmap_cosplay_3_hat" on the cosplay
    // layer.
    val (layer, element) = if (isMask) {
      "layer_mask" to "layer_mask_cosplay_${artContext.counter.get()}_$name"
    } else {
      "layer_cosplay" to "layer_cosplay_bitmap_cosplay_${artContext.counter.get()}_$name"
    }

    redrawElement(layer, element, bitmap)
    // The border is loaded as temporary, and CosplayRectCallback receives the element's rect
    // together with its tag.
    showElementBorder(layer, element, true, CosplayRectCallback(this, element))
  }

  fun tryExit() {
    val selected =
      menuAdapter.items.find { it.isSetting } != null
    // With any function marked edited, the exit menu slides in: discard moves right by 140 dp and
    // cancel by 125 dp over 100 ms, with cancel starting 50 ms later. hideExitMenu moves them back
    // by the same amounts.
    if (selected) {
      if (!isExitMenuShowing) {
        isExitMenuShowing = true
        tv_discard
          .animate()
          .translationXBy((140 * Resources.getSystem().displayMetrics.density + 0.5f).toInt().toFloat())
          .setDuration(100)
          .setListener(ExitAnimatorListener(this@EditActivity))
          .start()
        tv_cancel
          .animate()
          .translationXBy((125 * Resources.getSystem().displayMetrics.density + 0.5f).toInt().toFloat())
          .setDuration(100)
          .setListener(AnimationFlagListener(this@EditActivity))
          .setStartDelay(50)
          .start()
      }
      // The rating guide check is separate from the menu guard above, so it runs on every exit
      // attempt with edits, even while the menu is already showing.
      if (RatingGuideHelper.shouldShowRatingGuide()) {
        val position = getEditedPositions()
        val intent = Intent(this, RatingActivity::class.java)
        intent.putExtra("KEY_ENTRANCE", "3")
        intent.putExtra("KEY_POSITION", position)
        startActivityForResult(intent, 537)
      }
    } else {
      finish()
    }
  }

  fun getEditedPositions(): String {
    // Edited items are mapped, in adapter order, to fixed position codes joined with "#". Example:
    // cut-out and sticker edited give "2#4". An unknown title maps to an empty piece, and only a
    // leading "#" is trimmed, so "#3" becomes "3". No edited items give "".
    val result = menuAdapter.items.filter { it.isSetting }
      .map {
      when (it.title) {
        getString(R.string.edit_cut_out) -> 2
        getString(R.string.edit_scene) -> 3
        getString(R.string.edit_double_exposure) -> 5
        getString(R.string.edit_sticker) -> 4
        getString(R.string.edit_atmosphere) -> 6
        getString(R.string.edit_painting) -> 7
        getString(R.string.edit_filter) -> 8
        getString(R.string.edit_adjust) -> 9
        else -> ""
      }
    }.joinToString(separator = "#")
      .trimStart('#')
    if (result.isNotEmpty()) {
      return result
    }
    return ""
  }

  /**
   * Hides the controller's settingsFragment, the one the filter item shows, then slides the title
   * back in.
   */
  fun hideAtmosphereFragment() {
    fragmentHost?.also {
      it.fragmentManager
        .beginTransaction()
        .setCustomAnimations(
          R.anim.fragment_enter,
          R.anim.fragment_exit
        )
        .hide(it.settingsFragment!!)
        .commitAllowingStateLoss()
    }
    showTitle()
  }

  fun hideCutOutFragment() {
    // Hides the controller's outFragment without touching the title bar.
    fragmentHost?.also {
      it.fragmentManager
        .beginTransaction()
        .setCustomAnimations(
          R.anim.fragment_enter,
          R.anim.fragment_exit
        )
        .hide(it.outFragment!!)
        .commitAllowingStateLoss()
    }
    // 不显示bottom bar
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // The lifecycle helper runs immediately before and after the framework's onCreate. The status
    // bar value it returns is then used for padding once the layout is done.
    ActivityLifecycleHelper.beforeCreate(this)
    super.onCreate(savedInstanceState)
    ActivityLifecycleHelper.afterCreate(this)
    val statusBarMode = ActivityLifecycleHelper.getStatusBarHeight(this)
    // Outside debug builds, FLAG_SECURE keeps the window out of screenshots and screen recordings.
    if (!LogUtils.isDebug) {
      window.setFlags(
        WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE
      )
    }
    ActivityUtils.doOnLayout(this, PaddingListener(this, statusBarMode))
    val gpuxImage = artContext.gpuxImage
    // OpenGL ES 2 with RGBA 8888 color, a 16-bit depth buffer and no stencil. Rendering happens
    // only on requestRender, and the EGL context is kept across pauses so GL resources survive
    // onResume.
    glx_view.setEGLContextClientVersion(2)
    glx_view.setEGLConfigChooser(8, 8, 8, 8, 16, 0)
    glx_view.setRenderer(gpuxImage.renderQueue)
    glx_view.holder.setFormat(PixelFormat.RGBA_8888)
    glx_view.renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY
    glx_view.requestRender()
    gpuxImage.glSurfaceView = glx_view
    glx_view.preserveEGLContextOnPause = true
    // Six picture layers are created by tag and added to the canvas in this order. Every tag used
    // elsewhere in this class refers to one of these layers.
    val backgroundLayer = artContext.createLayer(PictureLayer::class.java, "layer_background")
    val maskLayer = artContext.createLayer(PictureLayer::class.java, "layer_mask")
    val foregroundLayer = artContext.createLayer(PictureLayer::class.java, "layer_foreground")
    val atmosphereLayer = artContext.createLayer(PictureLayer::class.java, "layer_atmosphere")
    val cosplayLayer = artContext.createLayer(PictureLayer::class.java, "layer_cosplay")
    val syvaVexLayer = artContext.createLayer(PictureLayer::class.java, "layer_double_exposure")
    val canvas = artContext.artCanvas
    canvas.addLayer(backgroundLayer)
    canvas.addLayer(maskLayer)
    canvas.addLayer(foregroundLayer)
    canvas.addLayer(atmosphereLayer)
    canvas.addLayer(cosplayLayer)
    canvas.addLayer(syvaVexLayer)
    artContext.resetMixtures(false)
    glx_view.coverFl = fl_cover
    // Once the view is laid out, its size fits the picture; the person is then split from the
    // background and EditInitAction sets up the rest of the screen.
    glx_view.post {
      // These sizes are 0 until layout. The centering in showCoverBorder and the save capture both
      // depend on them.
      artContext.viewWidth = glx_view.width.toFloat()
      artContext.viewHeight = glx_view.height.toFloat()
      viewModel.initMask(EditInitAction(this))
    }
    // The subscribe icon and its exposure event appear only for users without a subscription.
    if (SubscribeManager.isSubscribed()) {
      iv_sub.visibility = View.GONE
    } else {
      iv_sub.visibility = View.VISIBLE
      Analytics.track(
        AnalyticsEvent(
          "f000_sub_ent_show",
          obj = EnterReporter.EnterType.EditIcon.name,
          tab = "1"
        )
      )
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    val applicationContext = applicationContext
    val placement = AdPlacement.CloseEditActivityInteraction
    val page = EntryPoint2.Edit
    // For users without a subscription, the close interstitial is fetched and, if the validator
    // accepts it, queued with listeners built on the application context rather than this
    // activity.
    if (!SubscribeManager.isSubscribed()) {
      val currentTimeMillis = System.currentTimeMillis()
      val params = LinkedHashMap<String, Any>()
      val ad = AdManager.obtainAdCall(AdRequest(null, placement, placement.adId, params, null))
      if (ad != null && AdValidator.isAvailable(ad)) {
        ad.updateAd(HotLaunchNoGuardAdListener(applicationContext, currentTimeMillis, placement, page))
        ad.updateListener(AdCloseTracker(placement, page))
        AdManager.enqueue(ad)
      }
    }
  }

  override fun onResume() {
    super.onResume()
    // Posted so the GL view resumes after the current message, once the activity's own resume has
    // finished.
    glx_view.post {
      glx_view?.also {
        it.onResume()
      }
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    when (requestCode) {
      274 -> {

        val curTime = System.currentTimeMillis()
        val elapsed: Long = curTime - jumpTime
        // A return at 5,000 ms or later unlocks the function and hides the blur.
        if (elapsed >= 5 * 1000L) {
          //停留5秒以上
          isUnlocked = true
          hideSubscribeBlur()
        }

        // Whole seconds are reported, so 7,300 ms gives "7". Anything over 300,000 ms is reported
        // as "null".
        val elapsedSeconds = if (elapsed > 300 * 1000L) {// 超过5分钟 以null上报
          "null"
        } else {
          (elapsed / 1000).toString()
        }

        val userType = SubscribeManager.getUserType(AppContext.get())
        Analytics.track(AnalyticsEvent("t000_pra_gpback_time", userType, "2", elapsedSeconds))
      }
    }
  }

  override fun onBackPressed() {
    val fm = supportFragmentManager
    var interception = false
    val fragments = fm.fragments
    var find = false
    // Fragments are checked from the last added to the first. The first visible BackPressable that
    // returns true consumes the press.
    for (index in fragments.indices.reversed()) {
      val fragment = fragments[index]
      if (fragment != null &&
        fragment.isVisible &&
        fragment.userVisibleHint
      ) {
        if (fragment is BackPressable) {
          if (fragment.onBackPressed()) {
            find = true
            break
          }
        }
      }
    }
    // With no fragment consuming it, one back stack entry is popped. Only when there is nothing to
    // pop does back close the exit menu or start the exit flow.
    if (!find) {
      if (fm.backStackEntryCount > 0) {
        fm.popBackStack()
        interception = true
      }
    } else {
      interception = true
    }
    if (!interception) {
      if (isExitMenuShown) {
        hideExitMenu()
      } else {
        tryExit()
      }
    }
  }

  override fun onClick(v: View?) {
    val enterType = EnterReporter.EnterType.EditIcon
    when (v) {
      iv_back -> {
        //返回
        if (isExitMenuShown) {
          hideExitMenu()
        } else {
          tryExit()
        }
      }

      tv_save -> {
        Analytics.track(AnalyticsEvent("c000_edit_save"))

        // While the blur view is up, save opens the subscribe page instead. Otherwise the save
        // continues in onPermissionsGranted once the storage permission is granted.
        if (subscribe_blur_view.visibility == View.VISIBLE) {
          SubscribeManager.openSubscribePage(
            this,
            enterType,
            SubEnterType.Edit
          )
        } else {
          requestPermissions(storagePermissions)
        }
      }

      tv_discard -> finish()
      tv_cancel -> hideExitMenu()

      iv_sub -> SubscribeManager.openSubscribePage(
        this,
        enterType,
        SubEnterType.Edit
      )
    }
  }

  fun hideExitMenu() {
    // Both buttons move back together, without the 50 ms delay used when showing. ll_exit is
    // hidden when the discard animation ends, and the flags clear when the cancel animation ends.
    if (isExitMenuHiding) return
    isExitMenuHiding = true
    tv_discard
      .animate()
      .translationXBy(-(140 * Resources.getSystem().displayMetrics.density + 0.5f).toInt().toFloat())
      .setDuration(100)
      .setListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {
          ll_exit.visibility = View.GONE
        }

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationRepeat(animation: Animator) {}
      })
      .start()

    tv_cancel
      .animate()
      .translationXBy(-(125 * Resources.getSystem().displayMetrics.density + 0.5f).toInt().toFloat())
      .setDuration(100)
      .setListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {
          isExitMenuHiding = false
          isExitMenuShown = false
        }

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationRepeat(animation: Animator) {}
      })
      .start()
  }

  fun dismissLoading() {
    AppExecutor.runOnUiThread {
      if (loadingDialog.isShowing) loadingDialog.dismiss()
    }
  }

  fun hideSceneFragment() {
    // Hides the controller's editFragment, the one the scene item shows, then slides the title
    // back in.
    fragmentHost?.also {
      it.fragmentManager
        .beginTransaction()
        .setCustomAnimations(
          R.anim.fragment_enter,
          R.anim.fragment_exit
        )
        .hide(it.editFragment!!)
        .commitAllowingStateLoss()
    }
    showTitle()
  }

  fun hideEditAdjustFragment() {
    // Hides the controller's ornamentFragment, returns touch selection to normal, and slides the
    // title back in.
    fragmentHost?.also {
      it.fragmentManager
        .beginTransaction()
        .setCustomAnimations(
          R.anim.fragment_enter,
          R.anim.fragment_exit
        )
        .hide(it.ornamentFragment!!)
        .commitAllowingStateLoss()
    }
    setSelectType(GLXSurfaceView.SelectType.Normal)
    showTitle()
  }

  fun hideSubscribeBlur() {
    // Clearing the bitmap drops the image view's reference to the blurred capture. sourceId is
    // reset so the next showSubscribeBlur sets its own.
    iv_blur.setImageBitmap(null)
    iv_blur.visibility = View.GONE
    subscribe_blur_view.visibility = View.GONE
    subscribe_blur_view.sourceId = null
  }
}
