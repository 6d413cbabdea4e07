/*
 * States a download emits: Progress per chunk, then one Success or Failure, followed by Idle.
 */
package download

import android.net.Uri

sealed class DownloadState {
    class Success(val uri: Uri, cost: Long) : DownloadState()
    class Failure(val error: Throwable, cost: Long) : DownloadState()
    class Progress(val downloaded: Long, val total: Long, val progress: Float) : DownloadState()
    class Idle : DownloadState()
}
