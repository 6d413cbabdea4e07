/*
 * A g1_2 singleton labelled "protected_static"; c() returns f1_2.g_2.
 */
package visibility

import ac.f1_2
import ac.g1_2

internal object ProtectedStaticVisibility : g1_2("protected_static", true) {
    override fun c(): g1_2 = f1_2.g_2

    override fun b(): String = "protected/*protected static*/"
}
