/*
 * A Parcelable ChannelOption with a shared DEFAULT instance and a CREATOR, whose parcel output
 * holds only a constant int.
 */
package app.channel2

import android.os.Parcel
import android.os.Parcelable

internal class ParcelableValue(queryId: Int, minimumThreshold: Int, pageSize: Int, dataSource: (Any?) -> Any?)
    : ChannelOption(queryId, minimumThreshold, pageSize, dataSource), Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // None of the constructor values are written; the parcel carries only the int 1.
        dest.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val DEFAULT = ParcelableValue(0, 8, 2130772001, ChannelActions(5))
        @JvmField val CREATOR: Parcelable.Creator<ParcelableValue> = v4.q0_2(2)
    }
}
