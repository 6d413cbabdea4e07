/*
 * Lazily creates one shared Singleton on the first getInstance call. Because getInstance is
 * synchronized, concurrent first calls through it cannot create two instances.
 */
package app.encoders;

import androidx.annotation.Nullable;

public final class Singleton {
    public static @Nullable Singleton instance = null;

    public static synchronized Singleton getInstance() {
        if (instance == null) {
            instance = new Singleton();
        }
        return instance;
    }
}
