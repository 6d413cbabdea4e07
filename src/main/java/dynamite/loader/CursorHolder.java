/*
 * Mutable holder for one Cursor; either constructor leaves the field null.
 */
package dynamite.loader;

import texture.TextureUtils;

import android.database.Cursor;

public final class CursorHolder {
    public Cursor cursor;

    public CursorHolder() {
    }

    public CursorHolder(TextureUtils textureUtils) {
    }
}
