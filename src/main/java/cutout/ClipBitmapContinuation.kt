/*
 * Finds the bounding box of all non-zero pixels in a bitmap on the Default dispatcher. It returns
 * the bitmap cropped to that box, paired with a RectF of its edges. When no pixel is found it
 * falls back to the center, and it clamps the crop size to the bitmap and to at least one pixel.
 */
package cutout

import android.graphics.Bitmap
import android.graphics.RectF
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun clipBitmap(bitmap: Bitmap) = withContext(Dispatchers.Default) {
    //计算剪裁区域
    var top: Float = bitmap.height.toFloat()
    var bottom = 0
    var left: Float = bitmap.width.toFloat()
    var right = 0
    for (x in 0 until bitmap.width) {
        for (y in 0 until bitmap.height) {
            if (bitmap.getPixel(x, y) != 0) {
                if (left > x) left = x.toFloat()
                if (top > y) top = y.toFloat()
                // Columns are scanned left to right, so this ends as the largest x that holds a
                // non-zero pixel.
                right = if (left < x) x else left.toInt()
                if (bottom < y) bottom = y
            }
        }
    }
    // If no pixel is found, left stays at the full width and right stays at 0. An empty 100x100
    // bitmap therefore gets top and left of 50, and the crop below becomes 1x1 at (50, 50).
    if (left > right) {
        top = (bitmap.height / 2).toFloat()
        left = (bitmap.width / 2).toFloat()
    }
    //bitmap左顶点
    top = maxOf(top , 0f)
    left = maxOf(left , 0f)
    //左顶点到右顶点距离
    var width = (right - left.toInt())
    var height = (bottom - top.toInt())

    if (width > bitmap.width - left.toInt()) width = bitmap.width - left.toInt()
    if (width < 1) width = 1
    if (height > bitmap.height - top.toInt()) height = bitmap.height - top.toInt()
    if (height < 1) height = 1

    //变换后bitmap左顶点
    var x = left.toInt()
    var y = top.toInt()

    if (x + width > bitmap.width) {
        x = 0
        width = bitmap.width
    }
    if (y + height > bitmap.height) {
        y = 0
        height = bitmap.height
    }
    Pair(Bitmap.createBitmap(bitmap, x, y, width, height), RectF(left, top, right.toFloat(), bottom.toFloat()))
}
