/*
 * Stores a colleague with a default for every property, so Contact() alone gives the
 * unknown-contact value. Availability and the display fields are derived from the stored ones: a
 * contact counts as unavailable when it is inactive or lacks messaging permission. It passes
 * between screens as a Java-serialized object inside a parcel.
 */
package app.data

import android.os.Parcel
import android.os.Parcelable

/**
 * A colleague as stored in the contact table; the columns follow the properties in order. Screens
 * hand contacts on in intents (the group member editing) and bundles (a chat member's options), so it is
 * serializable and parcelable (parcelled as its serialized form).
 */
data class Contact(
    val id: String = "",
    val updatedId: Long = 0L,
    val firstName: String? = null,
    val lastName: String? = null,
    val displayName: String = "",
    val active: Boolean = true,
    val follow: Boolean = false,
    val email: String? = null,
    val status: String? = null,
    val company: String? = null,
    val jobTitle: String? = null,
    val department: String? = null,
    val mobile: String? = null,
    val phone: String? = null,
    val location: String? = null,
    val website: String? = null,
    val languages: String? = null,
    val homeTown: String? = null,
    val skype: String? = null,
    val xing: String? = null,
    val linkedin: String? = null,
    val twitter: String? = null,
    val facebook: String? = null,
    val office: String? = null,
    val education: String? = null,
    val interests: String? = null,
    val projects: String? = null,
    val expertise: String? = null,
    val about: String? = null,
    val displayNameInitials: String = "",
    val color: String? = null,
    val avatar: String? = null,
    val birthday: String? = null,
    val externalWorkspaceMember: Boolean = false,
    val slug: String? = null,
    val interactions: Long = 0L,
    val customProperties: Map<String, String>? = null,
    val cover: String? = null,
    val room: String? = null,
    val pronouns: String? = null,
    val hasMessagingPermission: Boolean = false,
) : java.io.Serializable, Parcelable {
    /** True when the contact can't be written to: deactivated, or without messaging permission. */
    val isUnavailable: Boolean get() = !active || !hasMessagingPermission

    /** The avatar image's URL, if the contact has one. */
    val avatarUrl: String? get() = avatar

    /** The picture of a community's member (its members strip): the avatar. */
    val imageUrl: String? get() = avatar

    /** The profile image shown in lists: the avatar. */
    val profileImageUrl: String? get() = avatar

    /** The colour behind the initials when there is no avatar. */
    val avatarColor: String? get() = color

    /** The line under the name in member rows: the job title. */
    val subtitle: String? get() = jobTitle

    /** Whether member rows mark the contact: a member of an external workspace. */
    val hasBadge: Boolean get() = externalWorkspaceMember

    override fun describeContents(): Int = 0

    /**
     * Writes the whole contact, customProperties included, as one Serializable; createFromParcel
     * reads that value back and casts it, so the two must stay paired.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    /**
     * EMPTY is Contact(): its id and displayName are empty, active is true and
     * hasMessagingPermission is false, so EMPTY.isUnavailable is !true || !false, which is true.
     */
    companion object {
        /** Stands in for a contact that is not known. */
        val EMPTY = Contact()

        // CREATOR is a JVM field so that the Parcelable machinery can find it from Java.
        @JvmField
        val CREATOR = object : Parcelable.Creator<Contact> {
            // The cast assumes that this parcel position holds a Contact written by writeToParcel;
            // any other object there makes it throw ClassCastException.
            override fun createFromParcel(source: Parcel): Contact = source.readSerializable() as Contact
            override fun newArray(size: Int): Array<Contact?> = arrayOfNulls(size)
        }
    }
}
