/*
 * FieldSet with no fields of its own.
 */
package app.model2;

/**
 * Empty implementation.
 */
public final class PlaceholderImpl implements FieldSet
{
    /**
     * None of the three overrides returns a value.
     */
    @Override
    public final int getCount()
    {
        throw null;
    }

    @Override
    public final boolean isPresent()
    {
        throw null;
    }

    @Override
    public final FieldType getFieldType()
    {
        throw null;
    }
}
