/*
 * Marks request extras as a prefetch by setting sdk_prefetch to true, replacing any earlier value.
 */
package app.ads2;

import android.os.Bundle;

public final class PrefetchBundleSetter implements ParamsModifier {
    public static final PrefetchBundleSetter INSTANCE = new PrefetchBundleSetter();

    @Override
    public final void apply(Object obj) {
        ((Bundle) obj).putBoolean("sdk_prefetch", true);
    }
}
