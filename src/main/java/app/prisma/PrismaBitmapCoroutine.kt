package app.prisma

import android.content.Context
import android.graphics.Bitmap
import app.response.FaceResponse
import app.response.PrismaData
import com.bumptech.glide.Glide

suspend fun getPrismaBitmap(
    context: Context,
    resp: FaceResponse<PrismaData>,
    originBitmap: Bitmap
): Bitmap {
    // get() blocks the calling thread until Glide finishes the load, and throws if the load fails.
    val bitmap = Glide.with(context).asBitmap()
        .load(resp.data?.url)
        .submit(originBitmap.height, originBitmap.width).get()
    return bitmap
}
