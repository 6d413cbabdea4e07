/*
 * Shared, stateless dialog click listener that ignores every click; reuse INSTANCE rather than
 * creating new ones.
 */
package app.common;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Intentionally does nothing.
    }
}
