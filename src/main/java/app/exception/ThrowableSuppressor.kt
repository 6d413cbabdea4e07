/*
 * Attaches a suppressed throwable to another, falling back to the superclass when the detected SDK
 * level is below 19.
 */
package app.exception

class ThrowableSuppressor : gb.a() {
    // SDK 19 以下交给父类处理
    override fun a(throwable: Throwable, suppressed: Throwable) {
        // A null SDK level counts as new enough, so addSuppressed is used.
        if (SdkVersion.SDK_INT != null && SdkVersion.SDK_INT < 19) {
            super.a(throwable, suppressed)
            return
        }
        throwable.addSuppressed(suppressed)
    }

    object SdkVersion {
        /**
         * Reads SDK_INT by reflection; a failure, non-Int or non-positive value gives null.
         */
        val SDK_INT: Int? = run {
            val sdkInt: Int? = try {
                Class.forName("android.os.Build\$VERSION")
                    .getField("SDK_INT")
                    .get(null)
                    .takeIf { it is Int } as Int?
            } catch (e: Throwable) {
                null
            }
            if (sdkInt != null && sdkInt > 0) sdkInt else null
        }
    }
}
