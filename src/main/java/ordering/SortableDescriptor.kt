/*
 * Orders descriptors with RankComparator on rank(), and breaks ties so that preferred descriptors
 * sort first.
 */
package ordering

import comparison.RankComparator

internal abstract class SortableDescriptor : Comparable<SortableDescriptor> {
    override fun compareTo(other: SortableDescriptor): Int {
        var result = RankComparator.compare(this.rank(), other.rank())
        // For equal ranks, if this is not preferred and other is, the result is 1. If both or
        // neither are preferred, it stays 0.
        if (result == 0) {
            if (!this.isPreferred() && other.isPreferred()) {
                result = 1
            } else if (this.isPreferred() && !other.isPreferred()) {
                result = -1
            }
        }
        return result
    }

    abstract fun rank(): Int

    abstract fun isPreferred(): Boolean
}
