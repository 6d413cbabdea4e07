/*
 * Loads the response's result URL through Glide as a bitmap the size of the original, then blocks
 * the calling thread on get() until the image is ready or the load fails.
 */
package prisma

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import app.model3.CartoonResp
import app.model3.CommonResp

class GetPrismaBitmapLambda(
    private val context: Context,
    private val resp: CommonResp<CartoonResp>,
    private val originBitmap: Bitmap
) {
    operator fun invoke(): Bitmap {
        val g = Glide.with(context).asBitmap()
        val data = resp.data
        g.load(data?.resultUrl)
        return g.submit(originBitmap.width, originBitmap.height).get()
    }
}
