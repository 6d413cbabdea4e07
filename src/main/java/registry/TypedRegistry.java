/*
 * Registers a ValueEncoder per type; register returns T so calls can chain.
 */
package registry;

import androidx.annotation.NonNull;

import encoding.ValueEncoder;

public interface TypedRegistry<T extends TypedRegistry<T>> {
    @NonNull
    <U> T register(@NonNull Class<U> type, @NonNull ValueEncoder<? super U> encoder);
}
