package oss

import android.graphics.Bitmap
import network.ServerOverride
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Uploads a photo to the app's object storage before a graphics request, which names the photo by
 * its address. Blocking: call it off the main thread.
 */
object OssUploader {
    private const val BASE_URL = "https://oss.app-backend.example/"
    private const val DIR = "image/"

    private val client by lazy {
        OkHttpClient.Builder()
            .addInterceptor(ServerOverride)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Stores the bitmap as a JPEG under a new random name and returns the address it is served
     * from. Throws IOException when the storage refuses it.
     */
    fun uploadImage(bitmap: Bitmap): String? {
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
        val url = BASE_URL + DIR + UUID.randomUUID().toString() + ".jpg"
        val request = Request.Builder()
            .url(url)
            .put(out.toByteArray().toRequestBody("image/jpeg".toMediaType()))
            .build()
        client.newCall(request).execute().use {
            if (!it.isSuccessful) {
                throw IOException("OSS upload failed: HTTP ${it.code}")
            }
        }
        return url
    }
}
