/*
 * Turns a callback-style resource request into a suspending result. Progress values go straight to
 * the given lambda. The first success or error resumes the waiting coroutine's continuation, with
 * success as the value and error as an exception.
 */
package app.syvavex

import app.common.LogUtils
import app.resource2.Resource
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import app.resource.ResourceUtils

// 适配器类
internal class ResourceDownloadCallback(
    private val onProgressCallback: (Int) -> Unit,
    private val resultContinuation: Continuation<Resource>
) : ResourceUtils.ResourceListener {

     override fun onProgress(progress: Int) {
         onProgressCallback(progress)
     }

     override fun onError(message: String?) {
         try {
             resultContinuation.resumeWithException(Exception("Download Error: $message"))
         }catch (e:Exception){
             LogUtils.log("SyvaVexViewModel", e.message.toString())
         }
     }

     /**
      * The cast to Resource happens inside the try, so an exception from the cast, like one from
      * resuming, is only logged and never reaches the download code.
      */
     override fun onSuccess(resource: Any) {
         try {
             resultContinuation.resume(resource as Resource)
         }catch (e:Exception){
             LogUtils.log("SyvaVexViewModel", e.message.toString())
         }
     }
 }
