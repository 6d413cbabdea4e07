/*
 * Tells whether an AdCall is non-null with a status other than 6, and makes a SupervisorJob for
 * callers.
 */
package validation

import ad.manager.AdCall
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.SupervisorJob

/**
 * AdCall 可用性校验：存在且没有被释放（6）的调用才能设置回调和入队。
 */
object AdValidator {

    @JvmStatic
    fun isAvailable(adCall: AdCall?): Boolean {
        return adCall != null && adCall.status != 6
    }

    @JvmStatic
    fun newJob(): CompletableJob = SupervisorJob()
}
