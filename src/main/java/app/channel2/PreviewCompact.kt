/*
 * A Parcelable preview layout on PreviewLayoutBase. Its parcel form is the single int 1, CREATOR
 * comes from ParcelCreator(4), and DEFAULT holds a ready-made instance.
 */
package app.channel2

import android.os.Parcel
import app.adapter.ParcelCreator

class PreviewCompact(
    maxWidth: Int,
    minWidth: Int,
    styleResource: Int,
    streamFileResolver: Function1<Any?, Any?>
) : PreviewLayoutBase(maxWidth, minWidth, styleResource, streamFileResolver) {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes only the constant 1, so none of the constructor values are stored in the parcel.
        dest.writeInt(1)
    }

    companion object {
        @JvmField val CREATOR = ParcelCreator(4)
        @JvmField val DEFAULT = PreviewCompact(0, 4, 2130772001, PagingDirection(7))
    }
}
