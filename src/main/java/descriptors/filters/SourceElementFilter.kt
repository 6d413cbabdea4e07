/*
 * Predicate accepting an o1_2 whose M0().c() value is a z0_2 whose b() returns a y0_2.
 */
package descriptors.filters

import ac.y0_2
import ac.z0_2
import types.o1_2

class SourceElementFilter : Function1<o1_2, Boolean> {
    override fun invoke(it: o1_2): Boolean {
        val descriptor = it.M0().c()

        return descriptor != null && descriptor is z0_2 && descriptor.b() is y0_2
    }

}
