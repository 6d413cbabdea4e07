package download

import app.common.constants.e0_2
import ve.z_2
import xe.f_2
import xe.w_2
import xe.y_2

interface DownloadService {
    /**
     * Runs inside downloadCoroutine's try, so any exception it throws ends as Failure.
     */
    @f_2
    @w_2
    suspend fun download(@y_2 url: String): z_2<e0_2>
}
