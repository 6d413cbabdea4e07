/*
 * Value resolved lazily on each get call; SupplierAdapter reads one.
 */
package app.ads2;

public interface DeferredValue {
    Object get();
}
