/*
 * Pairs a message with its uploaded files' server ids, types and names, for the repository to
 * send.
 */
package app.channel2

import app.data.Message

/** A chat message with the files uploaded for it, as sent to the server. */
data class MessageWithUploads(
    val message: Message,
    val uploads: List<Upload> = emptyList(),
) {
    /** One uploaded file: its server id, its type and its name. */
    data class Upload(val file: File)

    data class File(val id: String?, val type: String?, val name: String?)
}
