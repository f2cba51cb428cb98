/*
 * The contract of the contact sync that reads a users archive. The archive is downloaded and
 * stored, and its JSON array is streamed element by element as text. The elements are gathered
 * into contact chunks and sent to a channel. The channel's reader, not this class, writes the
 * contact table.
 */
package app.websocket

import app.model.response.ContactResponse
import kotlinx.coroutines.channels.Channel
import okio.BufferedSource

/**
 * The contact sync from the users archive (ChannelRepository): downloads the archive, parses its
 * JSON array of users and sends the contacts, in chunks, to a channel whose reader stores them.
 */
abstract class ZippedContactSync {
    /** Downloads and parses the archive; the channel closes when all chunks are sent, or with the failure. */
    abstract suspend fun syncFromZip(contactsChannel: Channel<Any>, syncStart: Long)

    /** Parses a stored archive and sends its contacts to the channel. */
    abstract suspend fun parseUsersZip(filePath: String, usersChannel: Channel<Any>)

    /** Sends a chunk of contacts to the channel; gives how many were new. */
    abstract suspend fun saveContacts(contacts: List<ContactResponse>, usersChannel: Channel<Any>): Int

    /** Hands each element of the JSON array in [source] to [onModelFound], as text. */
    abstract suspend fun parseJsonArray(source: BufferedSource, onModelFound: suspend (String) -> Unit)

    companion object {
        @JvmStatic
        suspend fun syncFromZip(owner: ZippedContactSync, contactsChannel: Channel<Any>, syncStart: Long) =
            owner.syncFromZip(contactsChannel, syncStart)
    }
}
