/*
 * Settings service that accepts every call but does no work. The getters return fixed defaults:
 * volume 1.0, not muted, an empty version string and an empty adapter list. Every setter except
 * setCallback ignores its arguments. initialize only logs and posts a task to the UI handler. The
 * only state kept is the callback stored by setCallback.
 */
package ads.service;

import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.internal.client.zzez;

import app.ads2.AdEventListener;
import app.ads2.AdsInitCallback;
import app.ads2.AdsLogger;
import app.ads2.AdsThreads;
import dynamic.ObjectWrapper;

import java.util.Collections;
import java.util.List;

public final class NullAdsSettingsService extends AdsServiceBase {

    /**
     * Set only by setCallback and null until then; it is public, so other code can read it
     * directly.
     */
    public AdsInitCallback callback;

    @Override
    public final void initialize() throws RemoteException {
        AdsLogger.log("The initialization is not processed because MobileAdsSettingsManager is not created successfully.");
        // The task runs later on the UI thread, not inside this call, so initialize returns before
        // it executes.
        AdsThreads.uiHandler.post(new com.android.billingclient.api.j0_2(this, 2));
    }

    @Override
    public final float getVolume() throws RemoteException {
        // Full volume is reported as a fixed value because setAppVolume discards what it is given.
        return 1.0f;
    }

    @Override
    public final String getVersionString() {
        return "";
    }

    @Override
    public final boolean isAppMuted() throws RemoteException {
        return false;
    }

    @Override
    public final void setAppContextAndName(ObjectWrapper wrapper, String str) throws RemoteException {
    }

    @Override
    public final void setAppMuted(boolean muted) throws RemoteException {
    }

    @Override
    public final void setAppVolume(float volume) throws RemoteException {
    }

    @Override
    public final void setAppId(String str) throws RemoteException {
    }

    @Override
    public final void setPluginNameAndContext(@Nullable String str, ObjectWrapper wrapper) throws RemoteException {
    }

    @Override
    public final void setCallback(AdsInitCallback callback) throws RemoteException {
        this.callback = callback;
    }

    @Override
    public final void setOnAdEventListener(AdEventListener listener) throws RemoteException {
    }

    @Override
    public final List getAdapterStatusList() throws RemoteException {
        return Collections.emptyList();
    }

    @Override
    public final void setRequestConfiguration(RequestConfigurationParcel configuration) {
    }

    @Override
    public final void setTestDeviceId(@Nullable String str) throws RemoteException {
    }

    @Override
    public final void setInitializationListener(zzez parcel) throws RemoteException {
    }

    @Override
    public final void dispose() {
    }
}
