/*
 * Holds one home banner entry and carries it between Android components as a Parcelable, with
 * value equality over all six fields. CREATOR calls the secondary constructor when the platform
 * rebuilds an instance, and that constructor reads the fields in the same order that writeToParcel
 * writes them.
 */
package com.telnovan.cam.home.bean

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.resource2.MediaType

class HomeBannerBean(
    var bannerId: Int,
    var name: String?,
    var vip: Boolean,
    var extra: String?,
    var uri: Uri? = null,
    var resourceType: MediaType = MediaType.PIC
) : Parcelable {

    /**
     * Reads an int, a string, a byte, a string, a Uri and then a MediaType. This order must match
     * writeToParcel exactly, or every later field reads the wrong data. Any nonzero byte counts as
     * vip.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readParcelable(Uri::class.java.classLoader),
        parcel.readSerializable() as MediaType
    )

    override fun toString(): String {
        return "id:$bannerId,name:$name,isVip:$vip,uri:$uri,extra:$extra,resourceType:$resourceType"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(bannerId)
        parcel.writeString(name)
        // The Boolean is sent as one byte, 1 or 0, because the read side only compares it against
        // zero.
        parcel.writeByte(if (vip) 1 else 0)
        parcel.writeString(extra)
        parcel.writeParcelable(uri, flags)
        parcel.writeSerializable(resourceType)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HomeBannerBean) return false

        if (bannerId != other.bannerId) return false
        if (name != other.name) return false
        if (vip != other.vip) return false
        if (extra != other.extra) return false
        if (uri != other.uri) return false
        if (resourceType != other.resourceType) return false

        return true
    }

    /**
     * Mixes every field that equals compares into the hash with the factor 31, so equal banners
     * get equal hashes. A null field adds 0.
     */
    override fun hashCode(): Int {
        var result = bannerId
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (if (vip) 1 else 0)
        result = 31 * result + (extra?.hashCode() ?: 0)
        result = 31 * result + (uri?.hashCode() ?: 0)
        result = 31 * result + resourceType.hashCode()
        return result
    }

    companion object CREATOR : Parcelable.Creator<HomeBannerBean> {
        override fun createFromParcel(parcel: Parcel): HomeBannerBean {
            return HomeBannerBean(parcel)
        }

        override fun newArray(size: Int): Array<HomeBannerBean?> {
            return arrayOfNulls(size)
        }
    }
}
