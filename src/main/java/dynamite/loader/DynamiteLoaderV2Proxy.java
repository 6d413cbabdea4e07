/*
 * Binder proxy for IDynamiteLoaderV2. Both calls write the same parcel layout: a wrapper, the
 * module name, the int version, then a second wrapper. They differ only in transaction code, 2 or
 * 3. Replies go through androidx.camera.core.impl.utils.a.a, and RemoteException propagates.
 */
package dynamite.loader;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BaseBinderProxy;
import binder.ParcelWriter;
import wrapper.WrappedObject;

public final class DynamiteLoaderV2Proxy extends BaseBinderProxy {
    public DynamiteLoaderV2Proxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamite.IDynamiteLoaderV2");
    }

    /**
     * Code 2 here is sent under the V2 interface token, so it is a separate call from
     * DynamiteLoaderProxy.getModuleVersion despite the shared number.
     */
    public final WrappedObject getModuleVersionV2(WrappedObject wrapper, String moduleName, int version, WrappedObject extraWrapper) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelWriter.writeInterface(data, wrapper);
        data.writeString(moduleName);
        data.writeInt(version);
        ParcelWriter.writeInterface(data, extraWrapper);
        return androidx.camera.core.impl.utils.a.a(transactAndRead(2, data));
    }

    public final WrappedObject loadModuleV2ForVersion(WrappedObject wrapper, String moduleName, int version, WrappedObject extraWrapper) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelWriter.writeInterface(data, wrapper);
        data.writeString(moduleName);
        data.writeInt(version);
        ParcelWriter.writeInterface(data, extraWrapper);
        return androidx.camera.core.impl.utils.a.a(transactAndRead(3, data));
    }
}
