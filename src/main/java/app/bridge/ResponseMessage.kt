/*
 * Wraps a response Bundle so it can travel as a Parcelable; writing to a Parcel and rebuilding
 * from one are both handed to ResponseMessageCreator.
 */
package app.bridge

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import ad.a_2

class ResponseMessage(responseBundle: Bundle) : a_2() {
    val bundle: Bundle = responseBundle
    override fun writeToParcel(dest: Parcel, flags: Int) {
        ResponseMessageCreator.writeToParcel(this, dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResponseMessage> = ResponseMessageCreator()
    }
}
