/*
 * Static helpers that build a new insertion-ordered set from an existing set plus one element or
 * many, copying the source into the new set and leaving the source itself unchanged.
 */
package app.util.collections;

import ads.service.ViewClickBinder;

import com.android.billingclient.api.b0_2;

import app.common.d0_2;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public final class SetUtilsKt extends ViewClickBinder {
    public static final Set plusElement(Set set, Object obj) {
        d0_2.h(set, "<this>");
        // The size hint passed to b0_2.u allows one extra slot. Adding an element that is already
        // present keeps the size unchanged; otherwise the new element goes last.
        LinkedHashSet linkedHashSet = new LinkedHashSet(b0_2.u(set.size() + 1));
        linkedHashSet.addAll(set);
        linkedHashSet.add(obj);
        return linkedHashSet;
    }

    public static final Set plusElements(Set set, Iterable iterable) {
        d0_2.h(set, "<this>");
        d0_2.h(iterable, "elements");
        Collection collection = (iterable instanceof Collection) ? (Collection) iterable : null;
        Integer valueOf = collection != null ? Integer.valueOf(collection.size()) : null;
        // When elements is a Collection, the hint is its size plus the set's size, so 3 and 4 give
        // 7. For any other Iterable the size is unknown, so twice the set size is used, which
        // gives 6 for a set of 3.
        LinkedHashSet linkedHashSet = new LinkedHashSet(b0_2.u((valueOf != null ? valueOf.intValue() + set.size() : set.size() * 2)));
        linkedHashSet.addAll(set);
        CollectionUtilsKt.addAll(linkedHashSet, iterable);
        return linkedHashSet;
    }
}
