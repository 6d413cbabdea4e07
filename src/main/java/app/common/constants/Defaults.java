package app.common.constants;

/**
 * DEFAULT_VALUE is a compile-time constant, so reading it alone does not load this class.
 */
public final class Defaults {
    public static final int DEFAULT_VALUE = 0;

    static {
        // Reading the field initialises Settings
        Settings instance = Settings.INSTANCE;
    }
}
