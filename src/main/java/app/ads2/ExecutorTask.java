/*
 * Runnable that, when run, hands its two stored ints to a new AsyncOwnerTask on the owner's
 * executor, so the real work runs on that executor's thread.
 */
package app.ads2;

public final class ExecutorTask implements Runnable {
    public final AsyncOwner owner;
    public final int firstValue;
    public final int secondValue;

    public ExecutorTask(AsyncOwner owner, int i, int i2) {
        this.owner = owner;
        this.firstValue = i;
        this.secondValue = i2;
    }

    @Override
    public final void run() {
        AsyncOwner owner = this.owner;
        owner.executor.execute(new AsyncOwnerTask(owner, this.firstValue, this.secondValue));
    }
}
