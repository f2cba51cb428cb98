/*
 * Pairs a sender id with a file or folder id as one key.
 */
package app.documents

data class DocumentFileId(val senderId: String, val fileId: String) {
    override fun toString(): String = "DocumentsAppFileIdentifier(senderId=$senderId, fileId=$fileId)"
}
