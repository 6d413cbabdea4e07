/*
 * Holds DEFAULT_VALUE, which the static initializer assigns zero once.
 */
package app.encoders;

import java.util.HashMap;

public final class Constants {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        new HashMap<>();
    }
}
