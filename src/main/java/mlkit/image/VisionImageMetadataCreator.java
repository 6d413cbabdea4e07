/*
 * Rebuilds a VisionImageMetadataParcel from a Parcel by reading tagged fields until the end
 * position given by v3.a.u, then passing that end to v3.a.m. Any field absent from the parcel
 * keeps the value 0.
 */
package mlkit.image;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.mlkit.vision.common.internal.VisionImageMetadataParcel;

public final class VisionImageMetadataCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int end = v3.a.u(parcel);

        int f = 0;
        long longValue = 0;
        int format = 0;
        int f2 = 0;
        int i = 0;

        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The (char) cast keeps the low 16 bits of each field's leading int as its id; ids 1
            // to 5 fill values, and any other id goes to v3.a.t.
            switch ((char) readInt) {
                case 1:
                    f = v3.a.q(parcel, readInt);
                    break;
                case 2:
                    f2 = v3.a.q(parcel, readInt);
                    break;
                case 3:
                    i = v3.a.q(parcel, readInt);
                    break;
                case 4:
                    longValue = v3.a.r(parcel, readInt);
                    break;
                case 5:
                    format = v3.a.q(parcel, readInt);
                    break;
                default:
                    v3.a.t(parcel, readInt);
                    break;
            }
        }
        v3.a.m(parcel, end);
        // Arguments follow id order 1 to 5, so the long from id 4 comes before format from id 5.
        return new VisionImageMetadataParcel(f, f2, i, longValue, format);
    }

    @Override
    public final Object[] newArray(int size) { return new VisionImageMetadataParcel[size]; }
}
