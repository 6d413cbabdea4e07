/*
 * Declares a t0_2 subtype that exposes an l_2 value as target.
 */
package resolver

import ac.t0_2
import pc.l_2

interface Resolver: t0_2 {
    val target:l_2
}
