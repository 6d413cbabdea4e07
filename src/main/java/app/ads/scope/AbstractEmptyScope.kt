/*
 * A base scope that contributes nothing: every lookup gives null or an empty collection. The
 * function and variable name sets are built from getContributedDescriptors. A subclass that
 * overrides only that method therefore gets matching names, and without an override both sets are
 * empty. getClassifierNames gives null rather than an empty set.
 */
package app.ads.scope

import descriptors.ClassifierDescriptor
import descriptors.DeclarationDescriptor
import descriptors.Mode
import descriptors.VariableDescriptor
import filters.NameFilters
import ad.callback.AnchorProvider
import naming.Priority

abstract class AbstractEmptyScope : ScopeSource {
    override fun getClassifierNames(): Set<Priority>? {
        return null
    }

    override fun getContributedClassifier(name: Priority, location: AnchorProvider): ClassifierDescriptor? {
        return null
    }

    override fun getContributedVariables(name: Priority, location: AnchorProvider): Collection<VariableDescriptor> {
        return emptyList()
    }

    override fun getContributedFunctions(name: Priority, location: AnchorProvider): Collection<Mode> {
        return emptyList()
    }

    override fun getContributedDescriptors(
        kindFilter: DescriptorKind,
        nameFilter: (Priority) -> Boolean
    ): Collection<DeclarationDescriptor> {
        return emptyList()
    }

    override fun getFunctionNames(): Set<Priority> {
        // filterIsInstance drops descriptors of other types that pass the kind filter. toSet
        // merges the names of overloads into one entry.
        return getContributedDescriptors(DescriptorKind.FUNCTIONS, NameFilters.ACCEPT_ALL)
            .filterIsInstance<Mode>().map { it.name }.toSet()
    }

    override fun getVariableNames(): Set<Priority> {
        // Keeps only descriptors that are VariableDescriptor before taking their names.
        return getContributedDescriptors(DescriptorKind.VARIABLES, NameFilters.ACCEPT_ALL)
            .filterIsInstance<VariableDescriptor>().map { it.name }.toSet()
    }
}
