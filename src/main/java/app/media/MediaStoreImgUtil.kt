/*
 * Loads, orients, flips and saves images through the platform content resolver and media store,
 * and decrypts DES-encrypted Base64 text. Loading either reads a URI as a stream, with a
 * bounds-only pass that picks a sample size before the full decode, or resolves a document or
 * content URI to a file path through the media "_data" column and decodes that file. Both load
 * paths read the EXIF orientation from a file path when they have one and hand the decoded bitmap
 * to rotateBitmap. Saving writes a full-quality JPEG under DCIM in a folder named after the app
 * string, using a direct file before Android Q and a media-store row with a relative path from Q
 * on.
 */
package app.media

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.IBinder
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.MediaStore.Images.Media
import android.text.TextUtils
import android.util.Base64
import androidx.exifinterface.media.ExifInterface
import com.telnovan.cam.cartoon.R
import app.context.AppContext
import app.common.LogUtils
import java.io.Closeable
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec

class MediaStoreImgUtil {
    companion object {

        @Volatile
        var bitmapCacheOne:Bitmap? = null

        @Volatile
        var bitmapCacheTwo:Bitmap? = null

        @Volatile
        var bitmapCacheThree:Bitmap? = null

        /**
         * The four instances below are separate objects of a class with no instance state, so any
         * of them gives the same results.
         */
        val instance = MediaStoreImgUtil()

        var savedPath = ""

        private val TAG = "MediaStoreImgUtil"

        val mediaInstance = MediaStoreImgUtil()

        val bitmapInstance = MediaStoreImgUtil()

        val storageInstance = MediaStoreImgUtil()

        /**
         * When a failure is already in flight, an error from close() is attached to it as a
         * suppressed exception instead of replacing it; with no prior failure, close() errors
         * propagate as usual.
         */
        inline fun Closeable.closeFinally(cause: Throwable?) = when {
            cause == null -> close()
            else ->
                try {
                    close()
                } catch (closeException: Throwable) {
                    cause.addSuppressed(closeException)
                }
        }

        /**
         * Builds a DES key from the key string's bytes, Base64-decodes the input without line
         * wrapping, decrypts it and reads the bytes as UTF-8. On any of the caught crypto
         * exceptions, including a key shorter than the 8 bytes DESKeySpec needs, the input text is
         * returned unchanged.
         */
        fun  decryptDes(srcStr: String, securityKey: String): String {
            try {
                //1.生成DESKeySpec实例对象
                val desKeySpec = DESKeySpec(securityKey.toByteArray())
                //2.获取密钥工厂对象
                val factory : SecretKeyFactory = SecretKeyFactory.getInstance("DES")
                //3.SecretKey构建密钥
                val secretKey : SecretKey= factory.generateSecret(desKeySpec)
                //4.获取DES的Cipher对象
                val cipherDES : Cipher = Cipher.getInstance("DES")
                //5.初始化Cipher,并传递解密模式参数DECRYPT_MODE,指定密钥
                cipherDES.init(Cipher.DECRYPT_MODE,secretKey)
                //6.解密
                val doFinal = cipherDES.doFinal(Base64.decode(srcStr, Base64.NO_WRAP))
                //7.输出
                return String(doFinal!!, Charset.forName("utf-8"))
            } catch (e: InvalidKeyException) {
                e.printStackTrace()
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            } catch (e: InvalidKeySpecException) {
                e.printStackTrace()
            } catch (e: NoSuchPaddingException) {
                e.printStackTrace()
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            } catch (e: IllegalBlockSizeException) {
                e.printStackTrace()
            } catch (e: BadPaddingException) {
                e.printStackTrace()
            }
            // 解密失败时原样返回
            return srcStr
        }
    }

    /**
     * Only a file-scheme URI yields a path here, so a content URI is decoded without EXIF
     * rotation, as readExifRotation returns 0 for a null path.
     */
    fun loadBitmapFromUri(uri_origin: Uri?): Bitmap? {
        var origin_path: String? = null
        // toFile只支持file类型的Uri
        if (uri_origin != null && uri_origin.scheme == ContentResolver.SCHEME_FILE) {
            origin_path = File(uri_origin.path!!).absolutePath
        }
        //解析旋转角度
        val rotate = readExifRotation(origin_path)
        var bitmap: Bitmap? = null
        val opts: BitmapFactory.Options = BitmapFactory.Options()
        var inSampleSize = 1
        // This first pass fills only outWidth and outHeight, without allocating pixels, so the
        // sample size can be chosen before the real decode.
        opts.inJustDecodeBounds = true
        //先按照给定的目标宽高比例得到一个inSampleSize, express option.outWidth / inSampleSize > target.width * 1.4
        //通过上面的条件限制,得到一个最小的inSampleSize,目的: 就是为了处理潜在的解析的图片太大的问题
        if (uri_origin != null) {
            when (uri_origin.scheme) {
                ContentResolver.SCHEME_CONTENT, ContentResolver.SCHEME_FILE -> {
                    var input: InputStream? = null
                    try {
                        input = AppContext.get().contentResolver.openInputStream(uri_origin)
                        BitmapFactory.decodeStream(input, null, opts)
                    } catch (e: Exception) {
                        LogUtils.log(TAG, "无法关闭资源: $uri_origin, 异常信息: " + e.stackTraceToString())
                    } finally {
                        try {
                            input?.close()
                        } catch (e: IOException) {
                            LogUtils.log(TAG, "无法关闭资源: $uri_origin, 异常信息: " + e.stackTraceToString())
                        }
                    }
                }
                else -> LogUtils.log(TAG, "无法关闭资源: $uri_origin")
            }
        }

        // Raises the divisor until the scaled size is within 1512 by 2016, which is 1080 by 1440
        // times 1.4. For a 4000 by 3000 image, 1 gives 4000 and 2 gives 2000, both over 1512,
        // while 3 gives 1333 by 1000 and stops. The decoder rounds non-power-of-two values down,
        // so 3 decodes as 2. If the bounds pass failed, the dimensions are not positive and the
        // loop leaves it at 1.
        while (((opts.outWidth / inSampleSize) > (1080 * 1.4) || (opts.outHeight / inSampleSize) > (1440 * 1.4))) {
            inSampleSize++
        }

        opts.inSampleSize = inSampleSize
        opts.inJustDecodeBounds = false
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888
        // Throwable is caught so that an OutOfMemoryError during the full decode leaves bitmap
        // null, and rotateBitmap then returns null.
        try {
            bitmap = decodeStreamBitmap(uri_origin, opts)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        return rotateBitmap(rotate.toFloat(), bitmap)
    }


    /**
     * 查询Uri对应的_data列,得到文件路径
     */
    fun queryDataColumn(uri: Uri?, selection: String?): String? {
        val mContentResolver = AppContext.get().contentResolver
        // A null uri fails at uri!!; a null cursor from the resolver returns null. Only the first
        // matching row's "_data" value is read.
        val cursor: Cursor = mContentResolver.query(uri!!, null, selection, null, null) ?: return null
        var filePath: String? = null
        try {
            if (cursor.moveToFirst()) {
                filePath = cursor.getString(cursor.getColumnIndex("_data"))
            }
        } finally {
            if (cursor != null) {
                cursor!!.close()
            }
        }

        return filePath
    }

   fun loadBitmapFromDocument(uri: Uri?):Bitmap?{
       if (uri == null) return null

       val picturePath: String?

       if ( DocumentsContract.isDocumentUri(AppContext.get(), uri)) {
           val docId = DocumentsContract.getDocumentId(uri)
           // A media document id has the form "image:23", so the part after the colon is the row
           // id, and the lookup becomes the selection "_id=23" on the external images table.
           if ("com.android.providers.media.documents" == uri.authority) {
               // content://com.android.providers.media.documents/document/image%3A23
               val id = docId.split(":".toRegex()).toTypedArray()[1]
               picturePath = queryDataColumn(Media.EXTERNAL_CONTENT_URI, Media._ID + "=" + id)
           } else if ("com.android.providers.downloads.documents" == uri.authority) {
               /**
                * content://com.android.providers.downloads.documents/document/13956
                *
                */
               val mediaContent: Uri = Uri.parse("content://downloads/public_downloads")
               // Only a purely numeric download id can be appended to the public downloads URI;
               // any other id leaves the path null.
               val numericId = docId.toLongOrNull()
               picturePath = if (numericId != null) {
                   val resolverUri: Uri =
                           ContentUris.withAppendedId(mediaContent, numericId);
                   queryDataColumn(resolverUri, null)
               } else {
                   null
               }
           } else {
               picturePath = null
           }
       } else {
          /**
           * content://media/external/images/media/23
           */
           if (uri.scheme.equals(ContentResolver.SCHEME_CONTENT, ignoreCase = true)) {
              picturePath = queryDataColumn(uri, null)

           } else if (uri.scheme.equals(ContentResolver.SCHEME_FILE, ignoreCase = true)) {
               picturePath = uri.path
           } else {
               picturePath = null
           }
       }

       val bitmap = BitmapFactory.decodeFile(picturePath)
       return rotateBitmap(readExifRotation(picturePath).toFloat(), bitmap)


    }

    /**
     * 水平翻转bitmap
     */
    fun flipHorizontal(bitmap: Bitmap?): Bitmap? {
        if (bitmap == null) {
            return bitmap
        }
        var newBitmap: Bitmap? = null
        val matrix: Matrix = Matrix()
        //保持原来的大小,进行效果的显示操作
        matrix.postScale(-1f, 1f)
        try {
            newBitmap =
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        } catch (e: OutOfMemoryError) {
            newBitmap = null
        }

        if (newBitmap == null) {
            newBitmap = bitmap
        }

        if (bitmap != newBitmap) {
            bitmap.recycle()
        }

        return newBitmap
    }

    fun readExifRotation(path: String?): Int {
        if (TextUtils.isEmpty(path)) {
            return 0
        }

        var rotate: Int = 0
        try {
            val exif = ExifInterface(path!!)
            val orientation: Int =
                exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            // Only the four plain rotations map to degrees; any other orientation value, such as a
            // mirrored one, leaves rotate at 0.
            when (orientation) {
                ExifInterface.ORIENTATION_NORMAL -> rotate = 0
                ExifInterface.ORIENTATION_ROTATE_90 -> rotate = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> rotate = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> rotate = 270
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return 0
        }
        return rotate
    }

    fun decodeStreamBitmap(uri: Uri?, options: BitmapFactory.Options?): Bitmap? {
        uri ?: return null
        var bitmap: Bitmap? = null
        // Open or decode failures and schemes other than content or file are swallowed, and null
        // is returned.
        when (uri.scheme) {
            ContentResolver.SCHEME_CONTENT, ContentResolver.SCHEME_FILE -> {
                var input: InputStream? = null
                try {
                    input = AppContext.get().contentResolver.openInputStream(uri)
                    bitmap = BitmapFactory.decodeStream(input, null, options)
                } catch (e: Exception) {
                    uri.toString()
                } finally {
                    try {
                        input?.close()
                    } catch (e: IOException) {
                        uri.toString()
                    }
                }
            }
            else -> uri.toString()
        }
        return bitmap
    }

    /**
     * @param rotateDegree 旋转角度
     */
    fun rotateBitmap(rotateDegree: Float, bitmap: Bitmap?): Bitmap? {
        if (bitmap == null) {
            return bitmap
        }
        var newBitmap: Bitmap? = null
        val matrix: Matrix = Matrix()
        //保持原来的大小,进行效果的显示操作
        matrix.postRotate(rotateDegree)
        try {
            newBitmap =
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        } catch (e: OutOfMemoryError) {
            newBitmap = null
        }

        if (newBitmap == null) {
            newBitmap = bitmap
        }

        if (bitmap != newBitmap) {
            bitmap.recycle()
        }

        return newBitmap
    }



    fun saveBitmapToGallery(bitmap: Bitmap, fileName: String): Boolean {
        // Before Android Q the file is written straight into public DCIM storage and then
        // registered with the media store by its absolute path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val galleryName = AppContext.get().getString(R.string.app_name)
            val dir = File(
                Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM
                ), galleryName
            )
            // A plain file with the folder's name is removed so that mkdir can create the folder;
            // mkdir makes only this last level.
            if (dir.exists() && dir.isFile) {
                dir.delete()
            }
            if (!dir.exists()) {
                dir.mkdir()
            }
            val file = File(dir, fileName)
            // An existing file with the same name is deleted, so saving under a name already used
            // replaces it.
            if (file.exists()) {
                file.delete()
            }
            var fos: FileOutputStream? = null
            try {
                fos = FileOutputStream(file)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.log(TAG, "保存失败")
                return false
            } finally {
                fos?.flush()
                fos?.close()
            }
            try {
                // The new row points at the file just written, so the gallery can list it.
                val values = ContentValues()
                values.put(Media.DATA, file.absolutePath)
                values.put(Media.MIME_TYPE, "image/jpeg")
                AppContext.get().contentResolver
                    .insert(Media.EXTERNAL_CONTENT_URI, values)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                LogUtils.log(TAG, "保存失败")
                return false
            }
            LogUtils.log(TAG, "保存成功")
            return true
        } else {
            // From Android Q on, the media store creates the file from the row's RELATIVE_PATH and
            // display name, and the bytes are written through the URI it returns.
            val insertUri: Uri?
            var fos: OutputStream? = null
            val values = ContentValues()
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            values.put(Media.DESCRIPTION, fileName)
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            val p =
                AppContext.get().getString(R.string.app_name)
            /*
            * RELATIVE_PATH：在Environment下的文件路径
            * DATA：绝对路径
            * */values.put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                Environment.DIRECTORY_DCIM + "/" + p
            )
            // A null insert result fails at insertUri!! inside the try below, and the method then
            // returns false.
            insertUri =  AppContext.get().contentResolver.insert(
                Media.EXTERNAL_CONTENT_URI,
                values
            )
            try {
                val resolver = AppContext.get().contentResolver
                fos = resolver.openOutputStream(
                    insertUri!!
                )
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos!!)
            } catch (e: Exception) {
                e.printStackTrace()
                // The inserted row is deleted on failure so that no empty or partial entry stays
                // in the gallery.
                insertUri?.let { AppContext.get().contentResolver.delete(it, null, null) }
                LogUtils.log(TAG, "保存失败")
                return false
            } finally {
                fos?.flush()
                fos?.close()
            }
            LogUtils.log(TAG, "保存成功")
            return true
        }
    }
}
