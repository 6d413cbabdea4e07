/*
 * Hosts feature pages in the fragment_function container and switches between them with show
 * transactions. Construction adds the scene, sticker and atmosphere pages hidden, in that order,
 * and registers each one on Providers.userConfig. Five other pages are created and added the first
 * time their show method runs, and are only shown after that. Each page lives in one nullable
 * field that also serves as the "already added" flag. Every transaction uses the same enter and
 * exit animations and commits with commitAllowingStateLoss.
 */
package app.host

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.syvavex.SyvaVexFragment
import app.edit.atmosphere.AtmosphereEditFragment
import app.edit.sticker.StickerFragment
import app.editfunction.ResultFragment
import app.adjust.AdjustFragment
import app.prisma.PrismaFragment
import app.scene.SceneFragment
import app.theme.ThemeFragment
import filter.FilterFragment
import com.telnovan.cam.cartoon.R

/**
 * 在 fragment_function 容器中调度各功能 Fragment：
 *  - 构造时先添加并隐藏三个页面；
 *  - 其余页面在第一次显示时才创建并添加，之后只做 show。
 */
class FragmentController(
    val fragmentManager: FragmentManager,
    var width: Int,
    var height: Int
) {
    /**
     * Each page field below is null until its page is added; the show methods treat null as "not
     * added yet" and a non-null value as a fragment already in the container.
     */
    var outFragment: ResultFragment? = null
    var editFragment: SceneFragment? = null
    var ornamentFragment: StickerFragment? = null
    var settingsFragment: AtmosphereEditFragment? = null
    var galleryFragment: FilterFragment? = null
    var themeHome: AdjustFragment? = null
    var themePage: PrismaFragment? = null
    var pannel: ThemeFragment? = null
    var clipFragment: SyvaVexFragment? = null

    init {
        // 构造时先添加三个页面并隐藏，之后只 show/hide。
        addEditFragment()
        // Add order sets stacking: fragments added to the same container are drawn in the order
        // added, so the atmosphere page added last sits above the other two when several are
        // visible.
        addAlbumFragment()
        addHomeFragment()
    }

    fun addHomeFragment() {
        settingsFragment = AtmosphereEditFragment()
        fragmentManager.beginTransaction().setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
            .add(R.id.fragment_function, settingsFragment!!).hide(settingsFragment!!).commitAllowingStateLoss()
        // This replaces the operator reference on the lazily created EffectPanels, so it points at
        // the newest AtmosphereEditFragment; calling addHomeFragment again leaves the older
        // instance in the container but no longer registered.
        Providers.userConfig.atmosphereOperator = settingsFragment!!
    }

    fun addEditFragment() {
        editFragment = SceneFragment()
        fragmentManager.beginTransaction().setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
            .add(R.id.fragment_function, editFragment!!).hide(editFragment!!).commitAllowingStateLoss()
        Providers.userConfig.sceneOperator = editFragment!!
    }

    fun addAlbumFragment() {
        ornamentFragment = StickerFragment()
        // setCustomAnimations comes before add and hide in the chain because it applies only to
        // operations added after it in the same transaction.
        fragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
            .add(R.id.fragment_function, ornamentFragment!!)
            .hide(ornamentFragment!!)
            .commitAllowingStateLoss()
        // Like the other two init pages, userConfig is pointed at the newest instance: a theme's
        // sticker parts are placed through it.
        Providers.userConfig.stickerOperator = ornamentFragment!!
    }

    fun showHomeFragment() {
        if (settingsFragment == null) {
            addHomeFragment()
        } else {
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
                .show(settingsFragment!!).commitAllowingStateLoss()
        }
    }

    fun showResultFragment() {
        if (outFragment == null) {
            // Width and height are copied into the arguments only here, at creation; an existing
            // ResultFragment keeps its first values, e.g. one created at 1080×1920 still holds
            // those after width becomes 720.
            val bundle = Bundle()
            bundle.putInt("intent_expect_width", width)
            bundle.putInt("intent_expect_height", height)
            outFragment = ResultFragment().apply {
                arguments = bundle
            }
            // Unlike the three pages added at construction, this one is added without hide, so it
            // appears at once.
            fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
                .add(R.id.fragment_function, outFragment!!)
                .commitAllowingStateLoss()
        } else {
            fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
                .show(outFragment!!).commitAllowingStateLoss()
        }
    }

    fun showCropFragment() {
        if (clipFragment == null) {
            clipFragment = SyvaVexFragment()
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
                .add(R.id.fragment_function, clipFragment!!).commitAllowingStateLoss()
        } else {
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
                .show(clipFragment!!).commitAllowingStateLoss()
        }
    }

    fun showSettingsFragment() {
        if (galleryFragment == null) {
            galleryFragment = FilterFragment()
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
                .add(R.id.fragment_function, galleryFragment!!).commitAllowingStateLoss()
        } else {
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
                .show(galleryFragment!!).commitAllowingStateLoss()
        }
    }

    fun showStyleFragment() {
        if (themePage == null) {
            themePage = PrismaFragment()
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
                .add(R.id.fragment_function, themePage!!).commitAllowingStateLoss()
        } else {
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
                .show(themePage!!).commitAllowingStateLoss()
        }
    }

    fun showEditFragment() {
        if (editFragment == null) {
            addEditFragment()
        } else {
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
                .show(editFragment!!).commitAllowingStateLoss()
        }
    }

    fun showAlbumFragment() {
        if (ornamentFragment == null) {
            addAlbumFragment()
        } else {
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
                .show(ornamentFragment!!).commitAllowingStateLoss()
        }
    }

    fun showPickerFragment(resId: Int?) {
        if (pannel == null) {
            pannel = ThemeFragment()
            // resId is read only when the panel is first created; with null no arguments bundle is
            // set, and on later calls the value is ignored because the existing panel is just
            // shown.
            resId?.let {
                val bundle = Bundle()
                bundle.putInt("key_resource_id", it)
                pannel!!.arguments = bundle
            }
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
                .add(R.id.fragment_function, pannel!!).commitAllowingStateLoss()
        } else {
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
                .show(pannel!!).commitAllowingStateLoss()
        }
    }
}
