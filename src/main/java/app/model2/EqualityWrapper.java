/*
 * Overrides equals and hashCode as a pair, as the Object contract requires.
 */
package app.model2;

import androidx.annotation.Nullable;

public final class EqualityWrapper
{

    @Override
    public final boolean equals(@Nullable Object other)
    {
        throw null;
    }

    @Override
    public final int hashCode()
    {
        throw null;
    }
}
