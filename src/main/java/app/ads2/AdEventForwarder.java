/*
 * Fans ad events out to several listener references at once, with no delegate, reading each
 * reference at the moment of the event and skipping empty ones. One event can reach newer
 * callbacks, a legacy listener and binder proxies in a fixed order. Reward events are written
 * straight into parcels for the two reward proxies, while other targets go through invokeIfSet.
 * Every direct listener call catches RemoteException and NullPointerException, so a failing target
 * never stops the ones after it.
 */
package app.ads2;

import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.ads.internal.client.zzs;

import java.util.concurrent.atomic.AtomicReference;

public final class AdEventForwarder extends VideoEventListener implements AdClickListener, AdEventListener, AdLifecycleListener, AdErrorListener, AdFailedToShowListener, Attachable, AdMetadataListener {
    /**
     * Used only by onAdFailedToLoad, which counts each call.
     */
    public final RequestCounter requestCounter;
    public final AtomicReference videoListener = new AtomicReference();
    public final AtomicReference loadListener = new AtomicReference();
    public final AtomicReference eventListener = new AtomicReference();
    public final AtomicReference legacyListener = new AtomicReference();
    /**
     * These two references hold binder proxies that are written to with parcels directly rather
     * than through invokeIfSet.
     */
    public final AtomicReference rewardCallback = new AtomicReference();
    public final AtomicReference rewardListener = new AtomicReference();
    public final AtomicReference metadataListener = new AtomicReference();

    public AdEventForwarder(RequestCounter requestCounter) {
        this.requestCounter = requestCounter;
    }

    @Override
    public final void onAdClicked() {
        Object obj = this.legacyListener.get();
        if (obj != null) {
            try {
                ((LegacyAdListener) obj).onClick();
            } catch (RemoteException e) {
                AdLog.logError("#007 Could not call remote method.", e);
            } catch (NullPointerException e) {
                AdLog.isLoggable(5);
            }
        }
    }

    @Override
    public final void onAdImpression() {
        callbacks.Callbacks.invokeIfSet(this.eventListener, listener -> ((RewardedEventCallback) listener).onImpression());
    }

    @Override
    public final void onRewarded(RewardInfo reward, String s, String s1) {
        // Four targets are told in order: the event listener, the reward callback proxy, the
        // legacy listener and the reward listener proxy.
        callbacks.Callbacks.invokeIfSet(this.eventListener, new ParamHandler(reward, 5));
        Object obj = this.rewardCallback.get();
        if (obj != null) {
            try {
                RemoteProxy proxy = (RewardCallbackProxy) obj;
                // reward must be a RewardData whenever a reward callback is set, because a
                // ClassCastException is not among the exceptions caught here. Only its type and
                // amount are copied into the new ParcelableReward.
                RewardData data = (RewardData) reward;
                ParcelableReward parcelableReward = new ParcelableReward(data.type, data.amount);
                Parcel parcel = proxy.obtainData();
                // Both proxies get transaction 2 carrying the reward, then s, then s1; the
                // receiving side must read them in that same order.
                ParcelWriter.writeTyped(parcel, parcelableReward);
                parcel.writeString(s);
                parcel.writeString(s1);
                proxy.transact(2, parcel);
            } catch (RemoteException e) {
                AdLog.logError("#007 Could not call remote method.", e);
            } catch (NullPointerException e) {
                AdLog.isLoggable(5);
            }
        }
        callbacks.Callbacks.invokeIfSet(this.legacyListener, new ParamForwarder(reward, 5));
        Object obj2 = this.rewardListener.get();
        if (obj2 != null) {
            try {
                RemoteProxy proxy = (RewardListenerProxy) obj2;
                Parcel parcel = proxy.obtainData();
                // Unlike the callback proxy, this proxy gets the reward object itself written into
                // the parcel, not a copy.
                ParcelWriter.writeTyped(parcel, reward);
                parcel.writeString(s);
                parcel.writeString(s1);
                proxy.transact(2, parcel);
            } catch (RemoteException e) {
                AdLog.logError("#007 Could not call remote method.", e);
            } catch (NullPointerException e) {
                AdLog.isLoggable(5);
            }
        }
    }

    @Override
    public final void attach(Attachable attachable) {
        throw null;
    }

    @Override
    public final void onAdClosed() {
        Object obj = this.legacyListener.get();
        if (obj != null) {
            try {
                ((LegacyAdListener) obj).onClose();
            } catch (RemoteException e) {
                AdLog.logError("#007 Could not call remote method.", e);
            } catch (NullPointerException e) {
                AdLog.isLoggable(5);
            }
        }
    }

    @Override
    public final void onError(zze error) {
        // The code is read once and reused for both the code callback and the legacy listener's
        // failure call.
        int i = error.c;
        // Each call below is guarded on its own, so an exception from one listener does not keep
        // the later ones from running.
        Object obj = this.loadListener.get();
        if (obj != null) {
            try {
                ((RewardedLoadCallback) obj).onLoadFailed(error);
            } catch (RemoteException e) {
                AdLog.logError("#007 Could not call remote method.", e);
            } catch (NullPointerException e) {
                AdLog.isLoggable(5);
            }
        }
        Object obj2 = this.loadListener.get();
        if (obj2 != null) {
            try {
                ((RewardedLoadCallback) obj2).onLoadFailedCode(i);
            } catch (RemoteException e) {
                AdLog.logError("#007 Could not call remote method.", e);
            } catch (NullPointerException e) {
                AdLog.isLoggable(5);
            }
        }
        Object obj3 = this.legacyListener.get();
        if (obj3 != null) {
            try {
                ((LegacyAdListener) obj3).onFailure(i);
            } catch (RemoteException e) {
                AdLog.logError("#007 Could not call remote method.", e);
            } catch (NullPointerException e) {
                AdLog.isLoggable(5);
            }
        }
    }

    @Override
    public final void onAdOpened() {
        Object obj = this.legacyListener.get();
        if (obj != null) {
            try {
                ((LegacyAdListener) obj).onOpen();
            } catch (RemoteException e) {
                AdLog.logError("#007 Could not call remote method.", e);
            } catch (NullPointerException e) {
                AdLog.isLoggable(5);
            }
        }
    }

    @Override
    public final void onAdFailedToShow(zze error) {
        // The event listener is notified twice for one failure, through two different actions, in
        // this order.
        callbacks.Callbacks.invokeIfSet(this.eventListener, new ParamDispatcher(error, 3));
        callbacks.Callbacks.invokeIfSet(this.eventListener, new FailedToShowAction(error));
    }

    @Override
    public final void onAdMetadata(@NonNull zzs metadata) {
        callbacks.Callbacks.invokeIfSet(this.metadataListener, new ParamCallback(metadata, 9));
    }

    @Override
    public final void onAdVideoPlayed() {
        callbacks.Callbacks.invokeIfSet(this.videoListener, listener -> ((VideoEventListener) listener).onAdVideoPlayed());
    }

    @Override
    public final void onAdFailedToLoad() {
        // The request is counted before any listener is told, even when no listener is set.
        this.requestCounter.count();
        callbacks.Callbacks.invokeIfSet(this.eventListener, FailedToLoadNotifier.INSTANCE);
        Object obj = this.legacyListener.get();
        if (obj != null) {
            try {
                ((LegacyAdListener) obj).onRequestHandled();
            } catch (RemoteException e) {
                AdLog.logError("#007 Could not call remote method.", e);
            } catch (NullPointerException e) {
                AdLog.isLoggable(5);
            }
        }
    }

    @Override
    public final void onAdLoaded() {
        // The load listener hears first, then the legacy listener.
        callbacks.Callbacks.invokeIfSet(this.loadListener, listener -> ((RewardedLoadCallback) listener).onLoaded());
        Object obj = this.legacyListener.get();
        if (obj != null) {
            try {
                ((LegacyAdListener) obj).onLoad();
            } catch (RemoteException e) {
                AdLog.logError("#007 Could not call remote method.", e);
            } catch (NullPointerException e) {
                AdLog.isLoggable(5);
            }
        }
    }

    @Override
    public final void onAdLeftApplication() {
        // The event listener is notified twice here, once before and once after the legacy
        // listener.
        callbacks.Callbacks.invokeIfSet(this.eventListener, LeftApplicationNotifier.INSTANCE);
        Object obj = this.legacyListener.get();
        if (obj != null) {
            try {
                ((LegacyAdListener) obj).onLeaveApplication();
            } catch (RemoteException e) {
                AdLog.logError("#007 Could not call remote method.", e);
            } catch (NullPointerException e) {
                AdLog.isLoggable(5);
            }
        }
        callbacks.Callbacks.invokeIfSet(this.eventListener, listener -> ((RewardedEventCallback) listener).onLeftApplication());
    }
}
