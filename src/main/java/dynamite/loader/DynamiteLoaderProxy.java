/*
 * Client-side binder proxy for the IDynamiteLoader interface. Each method packs its arguments into
 * a parcel from obtainParcel and sends it with transactAndRead under a fixed transaction code. The
 * reply is then passed to androidx.camera.core.impl.utils.a.a to get a WrappedObject. The codes
 * used are 2, 4, 7 and 8, and each method's write order must match what the remote side reads. A
 * RemoteException from the call goes to the caller.
 */
package dynamite.loader;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BaseBinderProxy;
import binder.ParcelWriter;
import wrapper.WrappedObject;

public final class DynamiteLoaderProxy extends BaseBinderProxy {
    public DynamiteLoaderProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamite.IDynamiteLoader");
    }

    public final WrappedObject createModuleContext(WrappedObject wrapper, String moduleName, int version) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelWriter.writeInterface(data, wrapper);
        data.writeString(moduleName);
        data.writeInt(version);
        return androidx.camera.core.impl.utils.a.a(transactAndRead(4, data));
    }

    public final WrappedObject getModuleVersion(WrappedObject wrapper, String moduleName, int version) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelWriter.writeInterface(data, wrapper);
        data.writeString(moduleName);
        data.writeInt(version);
        return androidx.camera.core.impl.utils.a.a(transactAndRead(2, data));
    }

    public final WrappedObject loadModuleForVersion(WrappedObject wrapper, String moduleName, int version, WrappedObject extraWrapper) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelWriter.writeInterface(data, wrapper);
        data.writeString(moduleName);
        data.writeInt(version);
        ParcelWriter.writeInterface(data, extraWrapper);
        return androidx.camera.core.impl.utils.a.a(transactAndRead(8, data));
    }

    public final WrappedObject loadModuleWithChecks(WrappedObject wrapper, String moduleName, boolean flag, long longValue) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelWriter.writeInterface(data, wrapper);
        data.writeString(moduleName);
        // The boolean travels as an int, 1 for true and 0 for false, followed by the long.
        data.writeInt(flag ? 1 : 0);
        data.writeLong(longValue);
        return androidx.camera.core.impl.utils.a.a(transactAndRead(7, data));
    }
}
