/*
 * Rebuilds a zzmq from a Parcel by reading field headers up to the end position from the object
 * header, keeping an int and a PointF. It also makes typed zzmq arrays.
 */
package app.model2;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.mlkit_vision_face_bundled.zzmq;

import safeparcel.ParcelReader;

public final class ResultParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        // A field missing from the parcel leaves its default: 0 for the int, null for the PointF.
        PointF pointF = null;
        int i = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The cast keeps the low 16 bits of the header as the field id: 1 is the int, 2 is the
            // PointF, and any other id is skipped.
            char c = (char) readInt;
            if (c == 1) {
                i = ParcelReader.readInt(parcel, readInt);
            } else if (c != 2) {
                ParcelReader.skipUnknownField(parcel, readInt);
            } else {
                pointF = ParcelReader.createParcelable(parcel, readInt, PointF.CREATOR);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new zzmq(i, pointF);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzmq[i];
    }
}
