package app.model.response

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@kotlinx.serialization.Serializable(with = TimelineItemSerializer::class)
data class TimelineItem(
    val id: String,
    val modifiedDate: Long? = 0L,
    val itemType: String,
    val content: String? = "",
    val defaultTitle: String? = "",
    val data: TimelineData?= null,
    val author: SenderItem? = null,
    val recipient: SenderItem? = null,
): FormBase(){
    // Serialized, but not part of equals, hashCode or toString
    var extraData: String? = null

    /** Decoding constructor: seen has one bit for each element that was present. */
    constructor(seen: Int, id: String?, modifiedDate: Long?, itemType: String?, content: String?, defaultTitle: String?, data: TimelineData?, author: SenderItem?, recipient: SenderItem?, extraData: String?) : this(
        id as String,
        if (seen and 2 != 0) modifiedDate else 0L,
        itemType as String,
        if (seen and 8 != 0) content else "",
        if (seen and 16 != 0) defaultTitle else "",
        if (seen and 32 != 0) data else null,
        if (seen and 64 != 0) author else null,
        if (seen and 128 != 0) recipient else null
    ) {
        if (seen and 256 != 0) this.extraData = extraData
    }

    /**
     * Empty companion gives callers a place to hang extension functions.
     */
    companion object
    // Uses the author's title when author and recipient are the same, else the default title
    fun getDisplayTitle(): String{
        // When author and recipient are both null their ids match, so this returns an empty
        // string.
        return if (author?.id == recipient?.id) author?.title ?: "" else defaultTitle ?: ""
    }
}
