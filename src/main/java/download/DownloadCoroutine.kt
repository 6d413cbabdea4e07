/*
 * Streams a URL's response body into a destination chosen by DownloadTarget and emits
 * DownloadState values to the collecting flow. The DownloadApi service fetches the body and
 * DownloadOutput opens the output. An 8 KiB loop then copies bytes and emits Progress after each
 * chunk. Opened streams go into a shared list, so the finally block closes them on every exit
 * path.
 */
package download

import android.net.Uri
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.CancellationException
import java.io.BufferedInputStream
import java.io.Closeable

/**
 * Idle is emitted in finally after every path, including early returns and exceptions, so it
 * always follows Success or Failure.
 */
internal suspend fun FlowCollector<DownloadState>.downloadCoroutine(url: String, build: DownloadTarget) {
    // 开始时间
    val start = System.currentTimeMillis()
    // 开始下载
    val resources = ArrayList<Closeable>()
    try {
        val service = DownloadApi.api.value
        val coroutine = service.download(url = url)
        val body = coroutine.body()
        if (body == null) {
            val throwable = RuntimeException("download response body is null")
            emit(DownloadState.Failure(error = throwable, cost = System.currentTimeMillis() - start))
            return
        }
        // Registered at once, so the body is still closed if opening the output fails.
        resources.add(body)
        val total = body.contentLength()
        val `is` = body.byteStream()
        val bSize = 8 * 1024
        val data = ByteArray(bSize)
        var count: Int
        var current = 0
        // run brings the openOutputStream2 extension into scope; a missing content type is passed
        // on as the string "null".
        val ops = DownloadOutput.run {
            val contentType = body.contentType()
            build.openOutputStream2(mimeType = contentType.toString())
        }
        val outputStream = ops.stream
        if (outputStream == null) {
            val throwable = RuntimeException("ops is null")
            emit(DownloadState.Failure(error = throwable, cost = System.currentTimeMillis() - start))
            return
        }
        resources.add(outputStream)
        val reader = BufferedInputStream(`is`, bSize)
        while (true) {
            count = reader.read(data, 0, bSize)
            if (count == -1) {
                break
            }
            outputStream.write(data, 0, count)
            current += count
            // contentLength is -1 when unknown, which gives a negative ratio such as 8192 / -1 =
            // -8192; that is clamped to 0.
            val progress = (current.toFloat() / total).coerceAtLeast(0f)
            emit(DownloadState.Progress(downloaded = current.toLong(), total = total, progress = progress))
        }
        reader.close()
        outputStream.close()
        `is`.close()
        if (ops.uri != null) {
            emit(DownloadState.Success(uri = ops.uri, cost = System.currentTimeMillis() - start))
        } else {
            emit(DownloadState.Success(uri = Uri.fromFile(ops.file), cost = System.currentTimeMillis() - start))
        }
    } catch (exp: CancellationException) {
        // Cancellation is rethrown so the flow stops instead of reporting it as a Failure.
        throw exp
    } catch (exp: Exception) {
        emit(DownloadState.Failure(error = exp, cost = System.currentTimeMillis() - start))
    } finally {
        resources.forEach { runCatching { it.close() } }
        emit(DownloadState.Idle())
    }
}
