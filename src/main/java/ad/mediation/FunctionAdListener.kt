/*
 * Adapts two lambdas to ResultListener, one for a loaded result and one for an AdError2.
 */
package ad.mediation

import ad.manager.AdError2
import ads2.ResultListener

/**
 * 用两个函数实现 [ResultListener]，分别处理成功结果和错误
 */
class FunctionAdListener(
    val onSuccess: (Any) -> Unit,
    val onFailure: (AdError2) -> Unit
) : ResultListener<Any?> {

    override fun onResult(result: Any?) {
        // A null result makes the cast throw, so onSuccess only ever sees a non-null value.
        onSuccess(result as Any)
    }

    override fun onError(error: AdError2) {
        onFailure(error)
    }
}
