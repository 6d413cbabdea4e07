package edit.viewmodel

import java.util.Comparator
import jp.co.cyberagent.android.context.elements.LookupElement

/**
 * Sorts LookupElements by parent tag in descending order.
 */
internal class LookupElementComparator<T>: Comparator<T> {
    override fun compare(e1: T, e2: T): Int {
        // Any other type throws ClassCastException.
        return compareValues((e2 as LookupElement).parentTag, (e1 as LookupElement).parentTag)
    }
}
