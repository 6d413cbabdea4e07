/*
 * Holds one shared Settings instance, read from another class's static field.
 */
package app.common.constants;

public interface Settings {

    public static final Settings INSTANCE = com.applovin.exoplayer2.d0_2.g;
}
