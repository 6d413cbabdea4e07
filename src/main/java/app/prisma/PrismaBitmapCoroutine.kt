/*
 * Loads the bitmap at the response's result URL through Glide, sized to the original bitmap's
 * width and height, and blocks the calling thread on get() until it arrives.
 */
package app.prisma

import android.content.Context
import android.graphics.Bitmap
import app.model3.CartoonResp
import app.model3.CommonResp
import com.bumptech.glide.Glide

suspend fun getPrismaBitmap(
    context: Context,
    resp: CommonResp<CartoonResp>,
    originBitmap: Bitmap
): Bitmap {
    val bitmap = Glide.with(context).asBitmap()
        .load(resp.data?.resultUrl)
        .submit(originBitmap.width, originBitmap.height).get()
    return bitmap
}
