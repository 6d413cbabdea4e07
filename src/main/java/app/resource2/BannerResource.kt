/*
 * Banner item holding a media kind and a content Uri, both optional.
 */
package app.resource2

import android.net.Uri

data class BannerResource(
   var type: MediaType? = null,
   var data: Uri? = null
)
