/*
 * Produces signal 43 as a pending result. Unless both flags are on, it returns an immediate
 * SignalResult with null and -1. Otherwise it maps an already completed task through SignalMapper
 * on the executor, may add a timeout run on the scheduler, and finally replaces any Exception with
 * SignalFallback on the executor. The timeout is applied before the catch, so a failure from the
 * timeout stage also reaches the fallback, provided it is an Exception.
 */
package app.ads2;

import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class ScheduledTaskProvider implements SignalSource {
    public final SignalContext context;
    public final ScheduledExecutorService scheduler;
    public final TaskExecutor executor;

    public ScheduledTaskProvider(String str, RequestDescriptor descriptor, SignalContext context, ScheduledExecutorService scheduledExecutorService, TaskExecutor taskExecutor) {
        this.context = context;
        this.scheduler = scheduledExecutorService;
        this.executor = taskExecutor;
    }

    @Override
    public final PendingResult produce() {
        Flag signalFlag = FlagDefinitions.signalEnabled;
        if ((Boolean) config.FlagRegistry.instance.flags.read(signalFlag)) {
            Flag taskFlag = FlagDefinitions.signalTaskEnabled;
            if ((Boolean) config.FlagRegistry.instance.flags.read(taskFlag)) {
                // Starting from a task already completed with null means the mapper runs almost at
                // once, on the executor.
                PendingResult result = PendingResults.transform(TaskAdapter.fromTask(Tasks.forResult(null)), SignalMapper.INSTANCE, this.executor);
                // Optionally bound the signal by a timeout before falling back on failure.
                if (((Boolean) SignalTimeoutFlags.enabled.current()).booleanValue()) {
                    result = PendingResults.withTimeout(result, ((Long) SignalTimeoutFlags.timeoutMillis.current()).longValue(), TimeUnit.MILLISECONDS, this.scheduler);
                }
                return PendingResults.catching(result, Exception.class, new SignalFallback(this, 1), this.executor);
            }
        }
        // Used whenever either flag is off.
        return PendingResults.immediate(new SignalResult(null, -1));
    }

    @Override
    public final int sourceId() {
        return 43;
    }
}
