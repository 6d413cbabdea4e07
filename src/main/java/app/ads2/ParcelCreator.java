/*
 * Parcelable.Creator that rebuilds zzaxh instances by passing the Parcel to its constructor;
 * newArray returns an array of the given size with null elements.
 */
package app.ads2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzaxh;

public final class ParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new zzaxh(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzaxh[i];
    }
}
