/*
 * Declares lookup of a classifier by name and location, and of descriptors by kind and name.
 * Callers that omit the filters get DescriptorKind.ALL and ScopeSource's default name filter.
 */
package app.ads.scope

import descriptors.ClassifierDescriptor
import descriptors.DeclarationDescriptor
import ad.callback.AnchorProvider
import naming.Priority

interface ScopeContributor {
    fun getContributedClassifier(name: Priority, location: AnchorProvider): ClassifierDescriptor?

    fun getContributedDescriptors(
        kindFilter: DescriptorKind = DescriptorKind.ALL,
        nameFilter: (Priority) -> Boolean = ScopeSource.DEFAULT_NAME_FILTER,
    ): Collection<DeclarationDescriptor>
}
