/*
 * Describes a lite message field: its number, types, packing and repetition; instances are
 * comparable.
 */
package app.model2;

public interface FieldDescriptorLite extends Comparable {
    EnumType getEnumType();

    int getNumber();

    LiteType getLiteType();

    boolean isPacked();

    boolean isRepeated();
}
