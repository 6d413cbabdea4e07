/*
 * Keeps one lazily created instance per panel fragment and places them all in the single
 * R.id.fragment_function container, using the same enter and exit animations. Construction adds
 * the SceneFragment, StickerFragment and AtmosphereFragment hidden, and registers two of them with
 * Services.repository. The other panels are created and added visible on their first show call.
 * Later show calls only unhide the stored instance, and nothing here hides a panel once it is
 * shown, so switching between panels relies on hiding done elsewhere.
 */
package app.services

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.adjust.AdjustFragment
import app.atmosphere.AtmosphereFragment
import app.camera.panel.ThemeFragment
import app.syvavex.SyvaVexFragment
import app.function.CropFragment
import app.scene.SceneFragment
import app.sticker2.StickerFragment
import com.telnovan.cam.cartoon.R
import filter.FilterFragment
import prisma.PrismaFragment

/**
 * 管理功能区各个 Fragment 的添加与显示
 */
class FragmentSwitcher(
    val fragmentManager: FragmentManager,
    var expectWidth: Int,
    var expectHeight: Int
) {
    /**
     * Each field stays null until its fragment is created, then holds that same instance, which
     * every later show call reuses instead of adding a second copy to the container.
     */
    var photoFragment: FilterFragment? = null
    var settingsFragment: AdjustFragment? = null
    var processFragment: PrismaFragment? = null


    var toolbarFragment: SceneFragment? = null
    var cropFragment: CropFragment? = null
    var functionFragment: AtmosphereFragment? = null
    var filterFragment: SyvaVexFragment? = null
    var downloadFragment: StickerFragment? = null
    var resultFragment: ThemeFragment? = null

    /**
     * Adds the fragment already hidden, so it waits in the container until showFunctionFragment
     * unhides it; commitAllowingStateLoss lets the transaction go through even after the host has
     * saved its state.
     */
    fun initFunctionFragment() {
        functionFragment = AtmosphereFragment()
        fragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
            .add(R.id.fragment_function, functionFragment!!)
            .hide(functionFragment!!).commitAllowingStateLoss()

        // Hands the new instance to the shared CameraPanel as its atmosphereOperator; reading
        // Services.repository here also creates that CameraPanel if nothing has created it yet.
        Services.repository.atmosphereOperator = functionFragment!!
    }

    fun initDownloadFragment() {
        downloadFragment = StickerFragment()
        fragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
            .add(R.id.fragment_function, downloadFragment!!)
            .hide(downloadFragment!!).commitAllowingStateLoss()
    }

    fun initToolFragment() {
        toolbarFragment = SceneFragment()
        fragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
            .add(R.id.fragment_function, toolbarFragment!!)
            .hide(toolbarFragment!!).commitAllowingStateLoss()

        // Same registration as for the atmosphere panel, so the CameraPanel sees this
        // SceneFragment from construction onward.
        Services.repository.sceneOperator = toolbarFragment!!
    }

    //<editor-fold desc="show">
    fun showResultFragment(resourceId: Int?) {
        // The first call creates the ThemeFragment, attaches key_resource_id only when resourceId
        // is non-null, and adds it visible. Later calls just show the kept instance and ignore
        // resourceId, so showResultFragment(5) followed by showResultFragment(9) leaves the
        // fragment with 5.
        if (resultFragment == null) {
            resultFragment = ThemeFragment()
            if (resourceId != null) {
                resultFragment!!.arguments = Bundle().apply {
                    putInt("key_resource_id", resourceId)
                }
            }
            fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
                .add(R.id.fragment_function, resultFragment!!).commitAllowingStateLoss()
        } else {
            fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
                .show(resultFragment!!).commitAllowingStateLoss()
        }
    }

    fun showToolFragment() {
        // When the field is null, initToolFragment rebuilds the fragment and adds it hidden; only
        // an instance that already exists gets shown here.
        if (toolbarFragment == null) {
            initToolFragment()
        } else {
            fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
                .show(toolbarFragment!!).commitAllowingStateLoss()
        }
    }

    fun showFunctionFragment() {
        if (functionFragment == null) {
            initFunctionFragment()
        } else {
            fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
                .show(functionFragment!!).commitAllowingStateLoss()
        }
    }

    fun showDownloadFragment() {
        if (downloadFragment == null) {
            initDownloadFragment()
        } else {
            fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
                .show(downloadFragment!!).commitAllowingStateLoss()
        }
    }

    /**
     * Builds a SyvaVexFragment in filterFragment on the first call and only shows it
     * afterwards.
     */
    fun showSettingsFragment() {
        if (filterFragment == null) {
            filterFragment = SyvaVexFragment()
            fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
                .add(R.id.fragment_function, filterFragment!!).commitAllowingStateLoss()
        } else {
            fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
                .show(filterFragment!!).commitAllowingStateLoss()
        }
    }

    fun showCropFragment() {
        // expectWidth and expectHeight are copied into the arguments only when the CropFragment is
        // first created; changing those vars afterwards does not reach an existing crop panel.
        if (cropFragment == null) {
            val bundle = Bundle().apply {
                putInt("intent_expect_width", expectWidth)
                putInt("intent_expect_height", expectHeight)
            }
            cropFragment = CropFragment()
            cropFragment!!.arguments = bundle
            fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
                .add(R.id.fragment_function, cropFragment!!).commitAllowingStateLoss()
        } else {
            fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
                .show(cropFragment!!).commitAllowingStateLoss()
        }
    }

    fun showPhotoFragment() {
        if (photoFragment == null) {
            photoFragment = FilterFragment()
            fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
                .add(R.id.fragment_function, photoFragment!!).commitAllowingStateLoss()
        } else {
            fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
                .show(photoFragment!!).commitAllowingStateLoss()
        }
    }

    fun showProcessFragment() {
        if (processFragment == null) {
            processFragment = PrismaFragment()
            fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
                .add(R.id.fragment_function, processFragment!!).commitAllowingStateLoss()
        } else {
            fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
                .show(processFragment!!).commitAllowingStateLoss()
        }
    }
    //</editor-fold>

    init {
        // The init block sits after the property declarations because Kotlin runs initializers in
        // textual order. If it were placed earlier, the "= null" initializers would run afterwards
        // and clear the three fields, while the fragments would stay added to the container.
        initToolFragment()
        initDownloadFragment()
        initFunctionFragment()
    }
}
