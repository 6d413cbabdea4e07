/*
 * Binder interface for pushing ad settings parcels into the settings service and for signalling
 * that it is ready.
 */
package ads.service;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;

public interface AdsSettingsInterface extends IInterface {
    public abstract void addAdSettings(zze parcel) throws RemoteException;

    public abstract void notifyReady() throws RemoteException;
}
