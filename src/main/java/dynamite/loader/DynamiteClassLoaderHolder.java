/*
 * Supplies a ClassLoader taken from the context class loader of a long-lived thread named
 * GmsDynamite, kept in a thread group named dynamiteLoader. getClassLoader returns a cached value,
 * fetchClassLoader makes sure the thread exists and reads its loader, and startLoaderThread finds
 * or creates the group and the thread. All three hold the class monitor, so the lookups and the
 * creation run one caller at a time. The found thread and loader are kept in the two static
 * fields.
 */
package dynamite.loader;

import android.os.Looper;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;

public final class DynamiteClassLoaderHolder {
    @GuardedBy("DynamiteLoaderV2ClassLoader.class")
    @Nullable
    public static volatile ClassLoader classLoader = null;

    @GuardedBy("DynamiteLoaderV2ClassLoader.class")
    @Nullable
    public static volatile Thread loaderThread;

    @Nullable
    public static synchronized ClassLoader getClassLoader() {
        ClassLoader loader;
        synchronized (DynamiteClassLoaderHolder.class) {
            // Only a non-null result sticks: while the thread's context loader is null, each call
            // asks again.
            if (classLoader == null) {
                classLoader = fetchClassLoader();
            }
            loader = classLoader;
        }
        return loader;
    }

    @Nullable
    public static synchronized ClassLoader fetchClassLoader() {
        synchronized (DynamiteClassLoaderHolder.class) {
            if (loaderThread == null) {
                loaderThread = startLoaderThread();
                if (loaderThread == null) {
                    return null;
                }
            }
            // A SecurityException while reading the loader yields null rather than propagating.
            synchronized (loaderThread) {
                try {
                    return loaderThread.getContextClassLoader();
                } catch (SecurityException e) {
                    e.getMessage();
                    return null;
                }
            }
        }
    }

    @Nullable
    public static synchronized Thread startLoaderThread() {
        Thread thread;
        synchronized (DynamiteClassLoaderHolder.class) {
            // The search starts from the main thread's group; without one, no thread can be made
            // and null is returned.
            ThreadGroup threadGroup = Looper.getMainLooper().getThread().getThreadGroup();
            if (threadGroup == null) {
                return null;
            }
            synchronized (Void.class) {
                try {
                    ThreadGroup loaderGroup = null;
                    int activeGroupCount = threadGroup.activeGroupCount();
                    ThreadGroup[] groups = new ThreadGroup[activeGroupCount];
                    // enumerate recurses into subgroups by default, so a dynamiteLoader group
                    // nested below a direct child is found too.
                    threadGroup.enumerate(groups);
                    int i = 0;
                    while (true) {
                        if (i >= activeGroupCount) {
                            break;
                        }
                        ThreadGroup group = groups[i];
                        if ("dynamiteLoader".equals(group.getName())) {
                            loaderGroup = group;
                            break;
                        }
                        i++;
                    }
                    if (loaderGroup == null) {
                        loaderGroup = new ThreadGroup(threadGroup, "dynamiteLoader");
                    }
                    int activeCount = loaderGroup.activeCount();
                    Thread[] threads = new Thread[activeCount];
                    loaderGroup.enumerate(threads);
                    Thread existing = null;
                    int j = 0;
                    while (true) {
                        if (j >= activeCount) {
                            existing = null;
                            break;
                        }
                        existing = threads[j];
                        if ("GmsDynamite".equals(existing.getName())) {
                            break;
                        }
                        j++;
                    }
                    // An existing GmsDynamite thread is returned as is, so repeated calls share
                    // one thread instead of starting another.
                    if (existing != null) {
                        return existing;
                    }
                    thread = new DynamiteKeeperThread(loaderGroup);
                } catch (SecurityException e) {
                    e.getMessage();
                    return null;
                }
                try {
                    // New threads start with a null context loader. If setting it or starting the
                    // thread throws a SecurityException, the thread is still returned.
                    thread.setContextClassLoader(null);
                    thread.start();
                } catch (SecurityException e) {
                    e.getMessage();
                }
            }
            return thread;
        }
    }
}
