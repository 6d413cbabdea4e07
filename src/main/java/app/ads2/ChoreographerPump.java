/*
 * Keeps one shared Choreographer frame callback running on its own handler thread while at least
 * one observer is registered, and stores the latest frame time in lastFrameTime. The constructor
 * queues message 0 first, so the choreographer is set up on that thread before any add or remove
 * message is handled, since the handler runs messages in order. Adds and removes are reference
 * counted; only the first add starts callbacks and only the last remove stops them.
 */
package app.ads2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Choreographer;

public final class ChoreographerPump implements Choreographer.FrameCallback, Handler.Callback {
    public static final ChoreographerPump INSTANCE = new ChoreographerPump();
    /**
     * Frame time from the last callback, volatile so other threads can read it; reset to 0 when
     * the last observer leaves.
     */
    public volatile long lastFrameTime;
    public Choreographer choreographer;
    /**
     * Touched only on the handler thread, so no locking is needed.
     */
    public int callbackCount;
    public final Handler handler;

    public ChoreographerPump() {
        HandlerThread handlerThread = new HandlerThread("ChoreographerOwner:Handler");
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper(), this);
        // Choreographer.getInstance needs a thread with a Looper, so the choreographer is fetched
        // on the handler thread rather than here.
        this.handler.sendEmptyMessage(0);
    }

    @Override
    public final void doFrame(long j) {
        this.lastFrameTime = j;
        // Re-posts itself with a 500 ms delay, so the time is refreshed about twice a second
        // rather than on every frame.
        this.choreographer.postFrameCallbackDelayed(this, 500);
    }

    // Message 0 sets up the choreographer on the handler thread; 1 and 2 add and remove an observer.
    @Override
    public final boolean handleMessage(Message message) {
        switch (message.what) {
            case 0:
                this.choreographer = Choreographer.getInstance();
                return true;
            case 1:
                int i = this.callbackCount + 1;
                this.callbackCount = i;
                // For example, counts going 0 to 1 start callbacks, while 1 to 2 only bumps the
                // count.
                if (i == 1) {
                    this.choreographer.postFrameCallback(this);
                }
                return true;
            case 2:
                int i2 = this.callbackCount - 1;
                this.callbackCount = i2;
                // Going 2 to 1 changes nothing; only 1 to 0 removes the callback and clears the
                // time.
                if (i2 == 0) {
                    this.choreographer.removeFrameCallback(this);
                    this.lastFrameTime = 0;
                }
                return true;
            default:
                return false;
        }
    }
}
