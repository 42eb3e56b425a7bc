/*
 * Wraps a Bundle of request parameters as a Parcelable; writing to a Parcel and rebuilding from
 * one are both handed to RequestParamsCreator.
 */
package app.bridge

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import ad.a_2

class RequestParams(requestBundle: Bundle) : a_2() {
    val bundle: Bundle = requestBundle
    override fun writeToParcel(dest: Parcel, flags: Int) {
        RequestParamsCreator.writeToParcel(this, dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RequestParams> = RequestParamsCreator()
    }
}
