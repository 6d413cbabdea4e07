/*
 * Receives sign-in callback transactions from another process and dispatches them by transaction
 * code. The constructor registers this object under the given descriptor, and onTransact checks
 * that descriptor against the token each incoming parcel carries, such as the one
 * BinderProxy.newParcel writes. Code 8 posts a SignInResultRunnable to the client's handler; the
 * other handled codes read their arguments and acknowledge.
 */
package signin.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

import signin.callbacks.SignInCallbacks;
import signin.client.SignInClientCallbacks;
import signin.client.SignInResultRunnable;

public class SignInCallbacksStub extends Binder implements IInterface {
    public final IBinder asBinder() {
        return this;
    }

    public SignInCallbacksStub(String str) {
        attachInterface(this, str);
    }

    @Override // android.os.Binder
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes up to 16777215 (LAST_CALL_TRANSACTION) are app-defined and must carry the matching
        // interface token. Higher codes go to Binder's own handling first; if it declines, they
        // reach the switch and fall to default.
        if (code <= 16777215) {
            data.enforceInterface(getInterfaceDescriptor());
        } else if (super.onTransact(code, data, reply, flags)) {
            return true;
        }
        // Requires the runtime object to also be a SignInCallbacks; code 8 further requires a
        // SignInClientCallbacks.
        SignInCallbacks callbacks = (SignInCallbacks) this;
        switch (code) {
            case 1:
            case 2:
            case 5:
            default:
                return false;
            case 3:
                ConnectionResult connectionResult = ParcelReader.read(data, ConnectionResult.CREATOR);
                zaa zaaVar = ParcelReader.read(data, zaa.CREATOR);
                break;
            case 4:
                Status status = ParcelReader.read(data, Status.CREATOR);
                break;
            case 6:
                Status status2 = ParcelReader.read(data, Status.CREATOR);
                break;
            case 7:
                Status status3 = ParcelReader.read(data, Status.CREATOR);
                GoogleSignInAccount googleSignInAccount = ParcelReader.read(data, GoogleSignInAccount.CREATOR);
                break;
            case 8:
                zak zakVar = ParcelReader.read(data, zak.CREATOR);
                SignInClientCallbacks clientCallbacks = (SignInClientCallbacks) callbacks;
                // Posting moves result handling off the binder thread onto the handler's thread.
                clientCallbacks.handler.post(new SignInResultRunnable(clientCallbacks, zakVar, 0));
                break;
            case 9:
                zag zagVar = ParcelReader.read(data, zag.CREATOR);
                break;
        }
        reply.writeNoException();
        return true;
    }
}
