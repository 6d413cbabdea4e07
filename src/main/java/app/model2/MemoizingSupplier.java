/*
 * Supplier that holds a delegate Supplier and names it in its string form.
 */
package app.model2;

import javax.annotation.CheckForNull;

public final class MemoizingSupplier
    implements Supplier
{
    /**
     * Volatile, so a write from one thread is seen by others. It may be null.
     */
    @CheckForNull
    public volatile Supplier delegate;
    
    public MemoizingSupplier(Supplier delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public final String toString()
    {
        Object current = delegate;
        // A null delegate is replaced by placeholder text, so toString() still works instead of
        // throwing.
        if (current == null)
        {
            current = "<supplier that returned null>";
        }
        return "Suppliers.memoize(" + current.toString() + ")";
    }
}
