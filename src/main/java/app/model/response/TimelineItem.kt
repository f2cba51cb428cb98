package app.model.response

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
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
