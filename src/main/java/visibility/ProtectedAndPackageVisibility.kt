package visibility

import ac.f1_2
import ac.g1_2

internal object ProtectedAndPackageVisibility : g1_2("protected_and_package", true) {
    override fun a(visibility: g1_2): Int? {
        return when {
            this == visibility -> 0
            // Against f1_2.b_2 the result is null, not a number. Other unequal values get 1 or -1
            // from f1_2.a.
            visibility === f1_2.b_2 -> null
            else -> if (f1_2.a(visibility)) 1 else -1
        }
    }

    override fun c(): g1_2 = f1_2.g_2

    override fun b(): String = "protected/*protected and package*/"
}
