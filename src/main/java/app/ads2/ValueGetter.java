/*
 * Returns the holder's value as it is at each get call, not at construction.
 */
package app.ads2;

public final class ValueGetter implements InstanceProvider {
    public final ValueHolder holder;

    public ValueGetter(ValueHolder holder) {
        this.holder = holder;
    }

    @Override
    public final Object get() {
        return this.holder.value;
    }
}
