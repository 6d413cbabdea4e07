/*
 * Wraps a remote IBinder together with its interface descriptor, so outgoing calls can build
 * request parcels that begin with that descriptor's token.
 */
package app.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

/**
 * Binder代理层
 */
public class BinderProxy implements IInterface {
    public final IBinder binder;
    public final String descriptor;

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    public final Parcel createRequestParcel() {
        Parcel parcel = Parcel.obtain();
        // The token lets enforceInterface on the receiving stub accept the call. The caller owns
        // this pooled parcel and should recycle it after the transaction.
        parcel.writeInterfaceToken(this.descriptor);
        return parcel;
    }

    public BinderProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }
}
