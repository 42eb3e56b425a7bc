/*
 * Wraps a request Bundle so it can travel as a Parcelable; both writing to a Parcel and rebuilding
 * from one are handed to RequestMessageCreator.
 */
package app.bridge

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import ad.a_2

class RequestMessage(requestBundle: Bundle) : a_2() {
    val bundle: Bundle = requestBundle
    override fun writeToParcel(dest: Parcel, flags: Int) {
        RequestMessageCreator.writeToParcel(this, dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RequestMessage> = RequestMessageCreator()
    }
}
