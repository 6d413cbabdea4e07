/*
 * Transformer whose apply does one of two jobs chosen by kind: 0 recovers from a cache key
 * failure, and any other kind wraps the input with the target name.
 */
package app.ads2;

public final class FunctionAdapter implements Transformer {
    // Selects which transformation apply() performs.
    public final int kind;
    public final Object target;

    public FunctionAdapter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                // The failure itself is only type-checked; its content is not used.
                FailureInfo failure = (FailureInfo) obj;
                AdLog.isLoggable(6);
                logging.DebugLog.log("Failed to get a cache key, reverting to legacy flow.");
                CacheKeyResolver resolver = (CacheKeyResolver) this.target;
                // Stores the fallback on the resolver before returning it, so later reads of
                // resolvedKey see the legacy key too.
                resolver.resolvedKey = new CacheKeyResult(null, resolver.legacyKey());
                return ((CacheKeyResolver) this.target).resolvedKey;
            default:
                // For example, kind 1 with target "a" turns a ResultData r into NamedResult("a",
                // r).
                return new NamedResult((String) this.target, (ResultData) obj);
        }
    }
}
