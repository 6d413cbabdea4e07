/*
 * Wraps an UploadCallback so that results raised on the upload thread are posted to the main
 * looper; each method returns at once, and the wrapped callback runs later with the arguments
 * captured at the call, in posting order.
 */
package net.rentarex;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import app.statistics.StatisticsRecord;
import callback.UploadCallback;

/** Hands an upload result to the wrapped callback on the main thread. */
public class MainThreadDispatcher implements UploadCallback {
    /**
     * Bound to the main looper when the dispatcher is built, whatever thread builds it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UploadCallback callback;

    public MainThreadDispatcher(UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(final String errorCode, final String errorMessage) {
        handler.post(() -> callback.onFailure(errorCode, errorMessage));
    }

    @Override
    public void onSuccess(final boolean isNormalCode, final ArrayList<StatisticsRecord> events) {
        handler.post(() -> callback.onSuccess(isNormalCode, events));
    }

    @Override
    public void onError(final boolean isNormalCode, final String errorCode, final String errorMessage) {
        handler.post(() -> callback.onError(isNormalCode, errorCode, errorMessage));
    }
}
