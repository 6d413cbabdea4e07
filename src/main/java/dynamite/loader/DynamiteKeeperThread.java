package dynamite.loader;

/**
 * Keeper thread for the dynamite loader; it parks forever at lowest priority and holds a context
 * class loader for other code to read.
 */
public final class DynamiteKeeperThread extends Thread {
    public DynamiteKeeperThread(ThreadGroup threadGroup) {
        super(threadGroup, "GmsDynamite");
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        // Priority 19 is the lowest Android thread priority, so the parked thread never competes
        // for CPU time.
        android.os.Process.setThreadPriority(19);
        synchronized (this) {
            // Park until interrupted; the thread only exists to hold a context class loader.
            try {
                while (true) {
                    wait();
                }
            } catch (InterruptedException e) {
            }
        }
    }
}
