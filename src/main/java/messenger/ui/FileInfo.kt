/*
 * A serializable record of a file's id, parent id and sender id; equality, hashing and toString
 * cover those three, and the mask parameter is not stored.
 */
package messenger.ui

import java.io.Serializable

class FileInfo(
    mask: Int,
    val id: String?,
    val parentId: String?,
    val senderId: String?
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is FileInfo &&
            id == other.id &&
            parentId == other.parentId &&
            senderId == other.senderId
    }

    override fun hashCode(): Int {
        // Null ids hash to 0 through Kotlin's nullable hashCode extension, so an all-null FileInfo
        // hashes to 0.
        var result = id.hashCode()
        result = 31 * result + parentId.hashCode()
        result = 31 * result + senderId.hashCode()
        // libraryId and fileName are always null and hash to 0
        result = 961 * result
        return result
    }

    override fun toString(): String {
        return buildString {
            append("File(id=").append(id)
            append(", parentId=").append(parentId)
            append(", senderId=").append(senderId)
            append(", libraryId=null, fileName=null)")
        }
    }
}
