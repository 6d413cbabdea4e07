/*
 * Shared Callable whose call reads MobileVisionBase.g, which makes that class initialize if it has
 * not already, and then returns null.
 */
package mlkit.image;

import com.google.mlkit.vision.common.internal.MobileVisionBase;

import java.util.concurrent.Callable;

/**
 * Task that returns null.
 */
public final class NullResultCallable implements Callable
{
    public static final NullResultCallable INSTANCE = new NullResultCallable();

    @Override
    public final Object call()
    {
        u3.e_2 logger = MobileVisionBase.g;
        return null;
    }
}
