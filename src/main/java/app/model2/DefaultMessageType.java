/*
 * Field descriptor that wraps a Parent and reports fixed properties: a constant field number,
 * packed but not repeated, with the Parent's descriptor as its type.
 */
package app.model2;

import java.util.Objects;

public final class DefaultMessageType implements FieldDescriptorLite
{

    @Override
    public final int compareTo(Object other) {
        // The cast runs first, so an argument of another type fails with ClassCastException and
        // null fails with NullPointerException. Any two instances then compare equal.
        Objects.requireNonNull((DefaultMessageType) other);
        return 0;
    }

    public final Parent enumType;

    @Override
    public final Parent getEnumType()
    {
        return enumType;
    }

    @Override
    public final int getNumber()
    {
        return 202056002;
    }

    @Override
    public final boolean isPacked()
    {
        return true;
    }

    @Override
    public final boolean isRepeated()
    {
        return false;
    }

    @Override
    public final Descriptor getLiteType()
    {
        return enumType.getDescriptor();
    }

    public DefaultMessageType(Parent enumType)
    {
        this.enumType = enumType;
    }
}
