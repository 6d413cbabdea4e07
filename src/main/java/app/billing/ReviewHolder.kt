/*
 * Provides one lazily built review manager and a slot for review info. Building the manager first
 * enables the Play Core dialog wrapper activity component, then wraps the application context.
 */
package app.billing

import android.content.ComponentName
import android.content.Context
import com.google.android.play.core.assetpacks.c2_2
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.d
import com.google.android.play.core.review.h_2
import components.ComponentEnabler

public object  ReviewHolder {
    val lazyReviewManager = lazy {
        val context: Context = c2_2.l()
        val wrapperState = PlayCoreDialogWrapperActivity.d
        ComponentEnabler.setEnabledSetting(
            context.packageManager,
            ComponentName(context.packageName, "com.google.android.play.core.common.PlayCoreDialogWrapperActivity"),
            1
        )
        // Falls back to the given context when applicationContext is null.
        val appContext = context.applicationContext ?: context
        val manager = d(h_2(appContext))
        return@lazy manager
    }

    /**
     * Starts null; nothing here sets it.
     */
    var reviewInfo: ReviewInfo? = null
}
