/*
 * Forwards a false value from callback a to b() on whatever owner.h.get() returns, and ignores
 * true values.
 */
package app.rating3;

import java.util.Objects;

import app.rating3.d;

public final class ConsentListener implements d.b_2 {
    public final d owner;

    public ConsentListener(d owner) {
        this.owner = owner;
    }

    @Override
    public final void a(boolean value) {
        d target = owner;
        Objects.requireNonNull(target);
        if (!value) {
            target.h.get().b();
        }
    }
}
