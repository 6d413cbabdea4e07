/*
 * Receives incoming sign-in callback transactions as a local Binder. It checks the interface
 * token, unmarshals each call's Parcelable arguments through ToolAdapter, and replies with a
 * success header. Code 8 posts a SignInResultTask onto the SignInConnection's handler, so that
 * result is processed away from the binder thread. Each instance must also be a SignInCallbacks,
 * and for code 8 a SignInConnection, because onTransact casts itself to those types.
 */
package app.binder;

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

import app.connection.SignInConnection;
import app.connection.SignInResultTask;
import app.signin.SignInCallbacks;

/**
 * 回调Binder的实现
 */
public class CallbackStub extends Binder implements IInterface {
    /**
     * 初始化回调接口
     */
    public CallbackStub(String str) {
        // Registers this object as the local interface for the descriptor, so queryLocalInterface
        // with the same descriptor returns it without marshalling.
        this.attachInterface(this, str);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Codes above 0xFFFFFF (IBinder.LAST_CALL_TRANSACTION) are system transactions left to
        // Binder. If Binder does not handle one, no case below matches and false is returned.
        // Application codes must carry this descriptor's token, or enforceInterface throws
        // SecurityException.
        if (i > 16777215) {
            if (super.onTransact(i, parcel, parcel2, i2))
                return true;
        } else
            parcel.enforceInterface(this.getInterfaceDescriptor());
        SignInCallbacks d1 = (SignInCallbacks) this;
        switch (i) {
            case 3:
                ConnectionResult con_res = ToolAdapter.createParcelable(parcel, ConnectionResult.CREATOR);
                zaa za = ToolAdapter.createParcelable(parcel, zaa.CREATOR);
                break;
            case 4:
                Status status0 = ToolAdapter.createParcelable(parcel, Status.CREATOR);
                break;
            case 6:
                Status status1 = ToolAdapter.createParcelable(parcel, Status.CREATOR);
                break;
            case 7:
                Status status2 = ToolAdapter.createParcelable(parcel, Status.CREATOR);
                GoogleSignInAccount sign_acc = ToolAdapter.createParcelable(parcel, GoogleSignInAccount.CREATOR);
                break;
            case 8:
                zak zak0 = ToolAdapter.createParcelable(parcel, zak.CREATOR);
                SignInConnection logOut0 = (SignInConnection) d1;
                // Posting hands the unmarshalled result to the handler's thread instead of running
                // it on the binder thread that delivered the call.
                logOut0.handler.post(new SignInResultTask(logOut0, zak0, 0));
                break;
            case 9:
                zag zag0 = ToolAdapter.createParcelable(parcel, zag.CREATOR);
                break;
            default:
                return false;
        }
        // Reached for every matched code, writing the reply header that the caller reads before
        // any result.
        parcel2.writeNoException();
        return true;
    }
}
