/*
 * Clears the holder's active flag and schedules it at time 0 while holding the holder's lock, so
 * code locking the holder sees both changes together.
 */
package app.ads2;

public final class LockedResetRunnable implements SyncTask {
    public final StateHolder holder;

    public LockedResetRunnable(StateHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        StateHolder holder = this.holder;
        synchronized (holder) {
            holder.active = false;
            holder.scheduleAt(0L);
        }
    }
}
