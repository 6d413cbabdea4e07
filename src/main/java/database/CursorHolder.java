/*
 * Holds a mutable Cursor field that neither constructor assigns, so cursor starts out null.
 */
package database;

import android.database.Cursor;

import storage.CursorSource;

public final class CursorHolder {

    public Cursor cursor;

    public CursorHolder() {
    }

    public CursorHolder(CursorSource source) {
    }
}
