/*
 * Fans ad lifecycle events out to whichever listeners are currently stored in its atomic
 * references, or hands each event to an attached delegate. Every forwarding handler first reads
 * delegate; if one is set, the event goes there and nothing local runs. Otherwise each listener
 * reference is read at the moment of the event and skipped when empty, so listeners can be swapped
 * from other threads between events. Binder-facing calls catch RemoteException and
 * NullPointerException so that one failing listener never stops the rest.
 */
package app.ads2;

import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.ads.internal.client.zzs;

import java.util.concurrent.atomic.AtomicReference;

public final class AdCallbackForwarder implements AdEventListener, AdPauseListener, Attachable, presentation.PresentationListener, AdFailedToShowListener, AdErrorListener, AdMetadataListener {
    /**
     * Each reference holds at most one listener, can be replaced or cleared at any time, and is
     * read fresh on every event; an empty reference means that listener is simply skipped.
     */
    public final AtomicReference loadCallback = new AtomicReference();
    public final AtomicReference presentationCallback = new AtomicReference();
    public final AtomicReference screenContentCallback = new AtomicReference();
    public final AtomicReference pauseListener = new AtomicReference();
    public final AtomicReference presentationListener = new AtomicReference();
    public final AtomicReference metadataListener = new AtomicReference();
    // When set, every call is handed on to this forwarder instead.
    public AdCallbackForwarder delegate = null;
    /**
     * Counts each request in onAdRequested; when a delegate is attached, the request is counted by
     * the delegate's own counter instead.
     */
    public final RequestCounter requestCounter;

    public AdCallbackForwarder(RequestCounter requestCounter) {
        this.requestCounter = requestCounter;
    }

    @Override
    public final void attach(Attachable attachable) {
        // The cast means only another AdCallbackForwarder can be attached; any other Attachable
        // throws ClassCastException. A delegate may have its own delegate, so events run down the
        // chain to the last forwarder that has none.
        this.delegate = (AdCallbackForwarder) attachable;
    }

    @Override
    public final void onAdClosed() {
        AdCallbackForwarder adCallbackForwarder = this.delegate;
        if (adCallbackForwarder != null) {
            adCallbackForwarder.onAdClosed();
            return;
        }
        // Order is fixed: the presentation listener hears of the close first, then the screen
        // content callback gets onDismiss, then onClose.
        callbacks.Callbacks.invokeIfSet(this.presentationListener, PresentationClosedAction.INSTANCE);
        callbacks.Callbacks.invokeIfSet(this.screenContentCallback, listener -> ((ScreenContentCallback) listener).onDismiss());
        // The reference is read again here, so onClose goes to whatever callback is current now,
        // which may not be the one that just got onDismiss.
        Object obj = this.screenContentCallback.get();
        if (obj != null) {
            try {
                ((ScreenContentCallback) obj).onClose();
            } catch (RemoteException e) {
                // A RemoteException is logged and a NullPointerException is dropped after a
                // log-level check; either way the method returns normally.
                AdLog.logError("#007 Could not call remote method.", e);
            } catch (NullPointerException e) {
                AdLog.isLoggable(5);
            }
        }
    }

    @Override
    public final void onAdOpened() {
        AdCallbackForwarder adCallbackForwarder = this.delegate;
        if (adCallbackForwarder != null) {
            adCallbackForwarder.onAdOpened();
        } else {
            callbacks.Callbacks.invokeIfSet(this.presentationListener, listener -> ((presentation.PresentationListener) listener).onAdOpened());
        }
    }

    /**
     * Does nothing and, unlike the forwarding events, is not handed to the delegate either.
     */
    @Override
    public final void onAdResumed() {
    }

    @Override
    public final void onAdImpression() {
        AdCallbackForwarder adCallbackForwarder = this.delegate;
        if (adCallbackForwarder != null) {
            adCallbackForwarder.onAdImpression();
        } else {
            callbacks.Callbacks.invokeIfSet(this.screenContentCallback, listener -> ((ScreenContentCallback) listener).onImpression());
        }
    }

    @Override
    public final void onError(zze error) {
        AdCallbackForwarder adCallbackForwarder = this.delegate;
        if (adCallbackForwarder != null) {
            adCallbackForwarder.onError(error);
            return;
        }
        // The load callback gets two calls: first the whole error, then only its c field. Each is
        // guarded on its own, so a failure in the first still lets the second run.
        Object obj = this.loadCallback.get();
        if (obj != null) {
            try {
                ((LoadCallback) obj).onLoadError(error);
            } catch (RemoteException e) {
                AdLog.logError("#007 Could not call remote method.", e);
            } catch (NullPointerException e) {
                AdLog.isLoggable(5);
            }
        }
        Object obj2 = this.loadCallback.get();
        if (obj2 != null) {
            try {
                ((LoadCallback) obj2).onLoadErrorCode(error.c);
            } catch (RemoteException e) {
                AdLog.logError("#007 Could not call remote method.", e);
            } catch (NullPointerException e) {
                AdLog.isLoggable(5);
            }
        }
    }

    @Override
    public final void onAdFailedToShow(zze error) {
        AdCallbackForwarder adCallbackForwarder = this.delegate;
        if (adCallbackForwarder != null) {
            adCallbackForwarder.onAdFailedToShow(error);
        } else {
            callbacks.Callbacks.invokeIfSet(this.screenContentCallback, new ParamCallback(error, 8));
        }
    }

    @Override
    public final void onAdFailedToLoad(int i) {
        AdCallbackForwarder adCallbackForwarder = this.delegate;
        if (adCallbackForwarder != null) {
            adCallbackForwarder.onAdFailedToLoad(i);
        } else {
            callbacks.Callbacks.invokeIfSet(this.presentationListener, new FailedToLoadAction(i));
        }
    }

    @Override
    public final void onAdMetadata(@NonNull zzs metadata) {
        AdCallbackForwarder adCallbackForwarder = this.delegate;
        if (adCallbackForwarder != null) {
            adCallbackForwarder.onAdMetadata(metadata);
        } else {
            callbacks.Callbacks.invokeIfSet(this.metadataListener, new ParamInvoker(metadata, 6));
        }
    }

    public final void onAdRequested() {
        AdCallbackForwarder adCallbackForwarder = this.delegate;
        if (adCallbackForwarder != null) {
            adCallbackForwarder.onAdRequested();
            return;
        }
        // The request is counted even when neither callback is set.
        this.requestCounter.count();
        Object obj = this.presentationCallback.get();
        if (obj != null) {
            try {
                RemoteProxy proxy = (AppOpenPresentationCallbackProxy) obj;
                // Sends transaction code 1 with the parcel from obtainData and nothing written
                // after it.
                proxy.transact(1, proxy.obtainData());
            } catch (RemoteException e) {
                AdLog.logError("#007 Could not call remote method.", e);
            } catch (NullPointerException e) {
                AdLog.isLoggable(5);
            }
        }
        // The screen content callback is told after the app-open proxy, and still runs if the
        // proxy call failed.
        callbacks.Callbacks.invokeIfSet(this.screenContentCallback, listener -> ((ScreenContentCallback) listener).onRequest());
    }

    public final void onRewardedAdLoaded(LoadCallbackWrapper wrapper) {
        AdCallbackForwarder adCallbackForwarder = this.delegate;
        if (adCallbackForwarder != null) {
            adCallbackForwarder.onRewardedAdLoaded(wrapper);
        } else {
            // The loaded wrapper goes only to the load callback; no presentation listener is told.
            callbacks.Callbacks.invokeIfSet(this.loadCallback, new ParamConsumer(wrapper, 4));
        }
    }

    /**
     * Ignored locally and not forwarded to the delegate.
     */
    @Override
    public final void onAdStarted() {
    }

    @Override
    public final void onAdPaused() {
        AdCallbackForwarder adCallbackForwarder = this.delegate;
        if (adCallbackForwarder != null) {
            adCallbackForwarder.onAdPaused();
        } else {
            callbacks.Callbacks.invokeIfSet(this.pauseListener, listener -> ((AdPauseListener) listener).onAdPaused());
        }
    }

    @Override
    public final void onAdRewarded() {
        AdCallbackForwarder adCallbackForwarder = this.delegate;
        if (adCallbackForwarder != null) {
            adCallbackForwarder.onAdRewarded();
        } else {
            callbacks.Callbacks.invokeIfSet(this.presentationListener, listener -> ((presentation.PresentationListener) listener).onAdRewarded());
        }
    }
}
