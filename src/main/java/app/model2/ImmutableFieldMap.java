/*
 * Field map that, when frozen, first wraps the list of each repeated field in an unmodifiable view
 * and then lets the superclass freeze the map itself.
 */
package app.model2;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ImmutableFieldMap extends UnmodifiableMap {
    public ImmutableFieldMap(int i) {
        super(i);
    }

    @Override
    public final void makeImmutable() {
        // Skipped once isImmutable is true, so lists are not wrapped a second time.
        if (!this.isImmutable) {
            for (int i = 0; i < getNumArrayEntries(); i++) {
                Map.Entry entry = getArrayEntryAt(i);
                if (((FieldDescriptorLite) entry.getKey()).isRepeated()) {
                    entry.setValue(Collections.unmodifiableList((List) entry.getValue()));
                }
            }
            // Entries beyond the array part live in the overflow set and need the same wrapping.
            for (Map.Entry entry : (Iterable<Map.Entry>) getOverflowEntries()) {
                if (((FieldDescriptorLite) entry.getKey()).isRepeated()) {
                    entry.setValue(Collections.unmodifiableList((List) entry.getValue()));
                }
            }
        }
        super.makeImmutable();
    }
}
