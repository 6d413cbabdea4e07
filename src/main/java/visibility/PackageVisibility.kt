package visibility

import ac.f1_2
import ac.g1_2

internal object PackageVisibility : g1_2("package", false) {
    /**
     * Returns 0 for itself, 1 when f1_2.a accepts the argument, and -1 otherwise.
     */
    override fun a(visibility: g1_2): Int? {
        return when {
            this === visibility -> 0
            f1_2.a(visibility) -> 1
            else -> -1
        }
    }

    override fun c(): g1_2 = f1_2.g_2

    override fun b(): String = "public/*package*/"
}
