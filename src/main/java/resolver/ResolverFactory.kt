/*
 * Declares a factory that creates a Resolver for a given l_2 target.
 */
package resolver

import pc.l_2

interface ResolverFactory {
    fun create(target: l_2): Resolver
}
