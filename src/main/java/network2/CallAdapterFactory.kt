/*
 * Returns null for return types whose text contains retrofit2.Call, so Retrofit uses its built-in
 * adapter. Every other return type is handled by ResponseCallAdapter.
 */
package network2

import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * 返回类型为retrofit2.Call时交给默认的CallAdapter处理，否则使用ResponseCallAdapter
 */
class CallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        return if (returnType.toString().contains("retrofit2.Call")) null else ResponseCallAdapter(returnType)
    }

}
