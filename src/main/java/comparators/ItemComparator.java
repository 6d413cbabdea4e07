/*
 * Two-item boolean comparison contract whose shared INSTANCE is taken from
 * ComparatorSource.Defaults when the interface initializes, after ComparatorSource.SHARED is
 * required non-null.
 */
package comparators;

import java.util.Objects;

import model.Entry;
import model.Item;

public interface ItemComparator {
    ItemComparator INSTANCE = createInstance();

    boolean compare(Item first, Item second);

    static ItemComparator createInstance() {
        Objects.requireNonNull(ComparatorSource.SHARED);
        return ComparatorSource.Defaults.comparator;
    }

    interface EntryComparator {
        boolean compare(Entry first, Entry second);
    }
}
