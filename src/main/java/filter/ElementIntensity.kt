package filter

import jp.co.cyberagent.android.context.ArtElement

/** An element's intensity (0..100), as the filter panel reads it. */
val ArtElement<*>.intensity: Int get() = getIntensity()
