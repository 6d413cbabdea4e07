/*
 * InstanceProvider that supplies one of two values chosen by kind, both read each time get is
 * called.
 */
package app.ads2;

public final class SupplierAdapter implements InstanceProvider {
    // Selects which value get() supplies.
    public final int kind;
    public final Object target;

    public SupplierAdapter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                // Read on every call, so a replaced shared service is returned from then on.
                return core.ServiceRegistry.instance.sharedService;
            default:
                // Any kind other than 0 resolves the DeferredValue again and wraps it in a new
                // ConfigWrapper each time.
                ProvidedConfig provided = (ProvidedConfig) ((DeferredValue) this.target).get();
                return new ConfigWrapper(provided);
        }
    }
}
