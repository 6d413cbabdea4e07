package download

import b7.c_2
import app.common.constants.y_2
import ve.a0_2

object DownloadApi {
    /**
     * Built on the first read of api.value, then reused for every call.
     */
    val api: Lazy<DownloadService> = lazy {
        val retrofit = a0_2.b_2().apply {
            a("http://www.example.com")
            e.add(c_2(null))
            c(y_2())
        }.b()
        retrofit.b(DownloadService::class.java)
    }
}
