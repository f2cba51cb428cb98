/*
 * Sends a picked contact across a parcel as nine strings and rebuilds a Contact from them on the
 * other side.
 */
package app.data

import android.os.Parcel
import android.os.Parcelable

/**
 * A colleague picked for a form's user field; parcelled between the form and the contact selector
 * with the fields that the selection shows.
 */
data class ContactEntry(val user: Contact) : Parcelable {

    /**
     * These nine writes must keep the order in which the CREATOR reads them. Only these fields
     * cross, so on arrival every other property has Contact's default; for example,
     * hasMessagingPermission is false.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(user.id)
        dest.writeString(user.firstName)
        dest.writeString(user.lastName)
        dest.writeString(user.displayName)
        dest.writeString(user.displayNameInitials)
        dest.writeString(user.avatar)
        dest.writeString(user.color)
        dest.writeString(user.email)
        dest.writeString(user.jobTitle)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ContactEntry> {
            // A null read for id, displayName or displayNameInitials becomes an empty string,
            // because Contact requires non-null values there.
            override fun createFromParcel(parcel: Parcel) = ContactEntry(
                Contact(
                    id = parcel.readString() ?: "",
                    firstName = parcel.readString(),
                    lastName = parcel.readString(),
                    displayName = parcel.readString() ?: "",
                    displayNameInitials = parcel.readString() ?: "",
                    avatar = parcel.readString(),
                    color = parcel.readString(),
                    email = parcel.readString(),
                    jobTitle = parcel.readString(),
                )
            )

            override fun newArray(size: Int): Array<ContactEntry?> = arrayOfNulls(size)
        }
    }
}
