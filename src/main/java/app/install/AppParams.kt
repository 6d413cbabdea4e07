package app.install

/**
 * Only versionName, versionCode and appName are kept as properties. The other four are constructor
 * arguments only.
 */
class AppParams(
    val versionName: String,
    val versionCode: Int,
    val appName: String,
    channel: String,
    iconRes: Int,
    colorRes: Int,
    flags: Int,
) {
    companion object {
        /** Set by app.App when the application starts. */
        @JvmStatic
        lateinit var params: AppParams
    }
}
