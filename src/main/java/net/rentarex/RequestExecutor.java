/*
 * Holds one queue and one daemon worker, started when INSTANCE is created, that takes each queued
 * DelayedRequest in arrival order and runs it to the end before the next; being a daemon, it does
 * not keep the process alive.
 */
package net.rentarex;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** Runs the queued statistics uploads one after another on its own thread. */
public final class RequestExecutor {
    public static final RequestExecutor INSTANCE = new RequestExecutor();

    public final BlockingQueue<DelayedRequest> taskQueue = new LinkedBlockingQueue<>();

    private RequestExecutor() {
        Thread worker = new Thread(() -> {
            while (true) {
                DelayedRequest request;
                try {
                    request = taskQueue.take();
                } catch (InterruptedException e) {
                    return;
                }
                request.run();
            }
        }, "statistics-upload");
        worker.setDaemon(true);
        worker.start();
    }
}
