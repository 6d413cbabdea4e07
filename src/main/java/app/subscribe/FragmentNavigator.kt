package app.subscribe

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.stats.EnterReporter
import app.subscribe2.NormalSubscribeFragment
import app.subscribe2.PhotoSubscribeFragment
import app.subscribe2.SubscribeFragment
import app.subscribe2.SubscribeFragment2
import app.subscribe2.SubscribeFragment3
import app.subscribe2.SubscribeFragment4
import app.subscribe2.SubscribeOneTimeFragment
import com.telnovan.cam.cartoon.R

/**
 * Holds the page of each subscribe style for SubscribeActivity (container R.id.fragment_content):
 * Normal, A (photo pick + result), B, C (photo pick), D, E (feature banner), F and G (the page
 * after the ad flow), H (the same page as E).
 */
class FragmentNavigator(val fragmentManager: FragmentManager) {

    val normalFragment by lazy { NormalSubscribeFragment() }
    val styleAFragment by lazy { SubscribeFragment() }
    val styleBFragment by lazy { SubscribeFragment2() }
    val styleCFragment by lazy { PhotoSubscribeFragment() }
    val styleDFragment by lazy { SubscribeFragment3() }
    val styleEFragment by lazy { SubscribeFragment4() }
    val styleFFragment by lazy { SubscribeOneTimeFragment() }
    val styleHFragment by lazy { SubscribeFragment4() }

    fun showNormalFragment(enterType: EnterReporter.EnterType, resourceId: String?) {
        show(normalFragment, enterType, resourceId)
    }

    fun showStyleFFragment(enterType: EnterReporter.EnterType, resourceId: String?) {
        show(styleFFragment, enterType, resourceId)
    }

    /** No separate G page exists: G shows the same after-ad-flow page as F. */
    fun showStyleGFragment(enterType: EnterReporter.EnterType, resourceId: String?) {
        show(styleFFragment, enterType, resourceId)
    }

    private fun show(fragment: Fragment, enterType: EnterReporter.EnterType, resourceId: String?) {
        fragment.arguments = Bundle().apply {
            putSerializable("enter_type", enterType)
            putString("enter_resource_id", resourceId ?: "")
        }
        val transaction = fragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
        if (fragment.isAdded) {
            transaction.show(fragment).commitAllowingStateLoss()
        } else {
            transaction.add(R.id.fragment_content, fragment).commitAllowingStateLoss()
        }
    }
}
