/*
 * Client-side handle that pairs a remote IBinder with its interface descriptor.
 */
package signin.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class BinderProxy implements IInterface {

    public final IBinder binder;
    public final String descriptor;

    public BinderProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    public final Parcel newParcel() {
        Parcel parcel = Parcel.obtain();
        // Writing the descriptor token first lets the receiving stub's enforceInterface accept the
        // call; the caller owns the pooled parcel and should recycle it.
        parcel.writeInterfaceToken(this.descriptor);
        return parcel;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
