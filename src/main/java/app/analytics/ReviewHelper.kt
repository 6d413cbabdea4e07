/*
 * Lazily builds a Play in-app review manager and keeps a review info slot for callers to fill.
 */
package app.analytics

import app.context.AppContext
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory

object ReviewHelper {

    val reviewManager by lazy {
        ReviewManagerFactory.create(AppContext.get())
    }

    var reviewInfo: ReviewInfo? = null
}
