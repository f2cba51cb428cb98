/*
 * Animated expand state of the chat box's image button row, with its target width and its parcel
 * form.
 */
package chat

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import com.quaranix.messenger.android.R

/**
 * State of the chat box's row of image buttons: DEFAULT shows only the expand button, EXPANDED
 * shows the camera, attachment and gallery buttons too.
 */
enum class ChatImgBtnState(val buttonAnimation: Int) : Parcelable {
    /**
     * Example for DEFAULT: at density 2.0 targetWidth is 36 × 2 = 72 px, and at 1.5 it is 54 px.
     */
    DEFAULT(R.anim.slide_right_out_20),
    EXPANDED(R.anim.slide_left_in_20);

    /** Width the row takes in this state: the expand button's 36dp, or all its buttons. */
    fun targetWidth(view: View): Int =
        if (this == EXPANDED) ViewGroup.LayoutParams.WRAP_CONTENT
        else (36 * view.resources.displayMetrics.density).toInt()

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only the ordinal is written, and createFromParcel indexes entries by it, so reordering
        // entries changes what saved parcels mean.
        dest.writeInt(ordinal)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ChatImgBtnState> {
            override fun createFromParcel(source: Parcel): ChatImgBtnState = entries[source.readInt()]
            override fun newArray(size: Int): Array<ChatImgBtnState?> = arrayOfNulls(size)
        }
    }
}
