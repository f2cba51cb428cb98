/*
 * Wraps the server's channel and message calls and keeps the local channel and message stores in
 * step with what the server returns. The coroutine methods (syncChannels, sendMessage) call the
 * server directly and write the outcome to the stores before returning. The Rx methods instead
 * return a Single or Completable whose success hook writes the server's answer back to the channel
 * store, so nothing is stored until a caller subscribes and the call succeeds. Errors on those Rx
 * paths pass through onErrorMap. The current user id from SessionStore is attached to stored
 * channel rows and to the create and update requests.
 */
package app.feed

import app.channels.ChannelDaoWrapper
import app.errors.ErrorHandler
import app.messages.MessageDaoWrapper
import app.channel2.MessageWithUploads
import app.continuation.SessionStore
import app.data.Contact
import app.data.Message
import app.mapping.map
import app.model.response.toAttachment
import app.websocket.ChannelSource
import app.websocket.MessagePager
import kotlinx.coroutines.Dispatchers
import app.io.serializers.AttachmentRequest
import app.io.serializers.MessageContent
import app.websocket.CapabilityCache
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.UserRole
import com.quaranix.messenger.android.io.model.receive.ChannelResponse
import com.quaranix.messenger.android.io.model.send.CreateChannelRequest
import com.quaranix.messenger.android.io.model.send.SendMessageRequest
import com.quaranix.messenger.android.io.model.send.UpdateChannelRequest
import com.quaranix.messenger.android.io.model.send.UpdateUserRoleRequest
import com.quaranix.messenger.android.io.network.UnsuccessfulRequestException
import com.quaranix.messenger.android.io.persistence.data.ChannelType
import io.reactivex.Completable
import app.data.ChannelEntity
import androidx.lifecycle.LiveData
import io.reactivex.Single
import retrofit2.Response

class ChannelRepository(
    val sharedPrefsStorage: SessionStore,
    private val coyoApiInterface: CoyoApiInterface,
    private val messageDaoWrapper: MessageDaoWrapper,
    private val channelDaoWrapper: ChannelDaoWrapper,
    private val previewManager: CapabilityCache,
    errorHandler: ErrorHandler
) : BaseRepository(errorHandler) {

    /** The chats' stored messages and their synced ranges. */
    val messageStore: MessageDaoWrapper
        get() = messageDaoWrapper

    /** The server's channel calls (the launcher fetches a channel named by a notification). */
    val channelApi: CoyoApiInterface
        get() = coyoApiInterface

    /** The ids of every stored channel, again on each change. */
    fun getChannels(): LiveData<List<String>> = channelDaoWrapper.observeChannelIds()

    /** Stores a channel as the server sent it, for the current user, and gives the stored row. */
    fun saveChannel(response: ChannelResponse): ChannelEntity =
        channelDaoWrapper.saveChannels(listOf(response)).first()

    /**
     * The model sync's channel pass (ChannelSource): fetches the channels changed since the
     * stored marker, page by page, and stores them with their members and last messages.
     */
    suspend fun syncChannels() {
        // A new ChannelSource is built for every call and is given Dispatchers.IO together with
        // the session store.
        ChannelSource(channelDaoWrapper, coyoApiInterface, Dispatchers.IO, sharedPrefsStorage).sync()
    }

    /**
     * The loader of a chat's message pages (MessagePager): a pass fetches the newest messages and
     * then the older ones page by page, or, once some are stored, those newer than the stored
     * ones; loadOlder fetches the page before the oldest stored message.
     */
    fun messagePager(channelId: String): MessagePager =
        MessagePager(messageDaoWrapper, coyoApiInterface, Dispatchers.IO, channelId, 0)

    /**
     * The ids keep the order of the contacts, and the list is created with its capacity set to
     * contacts.size.
     */
    private fun convertToContactIdArray(contacts: List<Contact>): ArrayList<String> {
        return contacts.mapTo(ArrayList(contacts.size)) { it.id }
    }

    /**
     * Posts a locally composed message to the server and stores the server's version of it with
     * its sender and attachments. When the message had uploads, it also calls getPreviewStatus for
     * each stored attachment. It throws UnsuccessfulRequestException when the post fails.
     */
    suspend fun sendMessage(messageWithUploads: MessageWithUploads): Message {
        val channelId = messageWithUploads.message.channelId
        val messageID = messageWithUploads.message.id
        val messageText = messageWithUploads.message.message ?: ""
        // Uploads that lack an id, a type or a name are dropped. For example, three uploads where
        // one has no name send two attachments. Because of this filter, the ?: "" fallbacks below
        // are never reached.
        val attachments = messageWithUploads.uploads.filter {
            it.file.id != null && it.file.type != null && it.file.name != null
        }.map { attachment ->
            AttachmentRequest(
                id = attachment.file.id ?: "",
                type = attachment.file.type ?: "",
                name = attachment.file.name ?: ""
            )
        }

        val messageContent = MessageContent().apply {
            text = messageText
        }

        val sendMessageRequest = SendMessageRequest(
            id = messageID,
            content = messageContent,
            attachments = attachments,
        )

        val response = coyoApiInterface.postSingleMessage(
            channelId,
            sendMessageRequest
        )

        val responseBody = response.body()

        // Both a non-success status and a success that has no body count as failure.
        if (!response.isSuccessful || responseBody == null) {
            throw UnsuccessfulRequestException
        }

        // Builds a one-entry map from the returned message to its attachments, each tagged with
        // the response's channel id. A missing attachment list becomes an empty one.
        val relationsForMessase = listOf(
            responseBody.toMessage() to responseBody.attachmentResponse?.map { attachmentResponse ->
                attachmentResponse.toAttachment(responseBody.channelId)
            }.orEmpty()
        ).toMap()

        // A response that carries no contact is stored against Contact.EMPTY.
        val contact = responseBody.contactResponse?.map() ?: Contact.EMPTY

        // Takes the first entry that saveMessages returns; only one message is passed in.
        val returnMessage =
            messageDaoWrapper.saveMessages(listOf(contact), relationsForMessase)[0]

        // This is checked against the original uploads, not the filtered attachments. The
        // attachment entities are then looked up by the local message id.
        if (messageWithUploads.uploads.isNotEmpty()) {
            messageDaoWrapper.getAttachmentEntities(messageID).forEach { file ->
                previewManager.getPreviewStatus(channelId, file.fileServerId)
            }
        }

        return returnMessage
    }
    /**
     * On success, the returned channel is mapped for the current user id and used to update the
     * stored row.
     */
    fun updateUserRole(channelId : String, contact: Contact , userRole: UserRole) : Single<Response<ChannelResponse>> {
        return coyoApiInterface.updateUserRole(channelId , contact.id , UpdateUserRoleRequest(userRole)).onErrorMap()
            .doOnSuccess {
                channelDaoWrapper.updateChannel(it.body()!!.toChannel(sharedPrefsStorage.userId))
            }
    }

    fun updateChannel(channelId : String , channelName : String , contacts : List<Contact>) : Single<Response<ChannelResponse>> {
        val mutlist = contacts.toMutableList()
        // The current user is appended to the member list, so the request always names them. For
        // example, contacts A and B send the ids A, B and the user's id.
        mutlist.add(Contact(id = sharedPrefsStorage.userId))
        return coyoApiInterface.updateChannel(channelId , UpdateChannelRequest(channelName , convertToContactIdArray(mutlist))).onErrorMap()
            .doOnSuccess {
                channelDaoWrapper.saveChannels(listOf(it.body()!!))
            }
    }
    /**
     * Creates a SINGLE channel with no name between the current user and the given contact. The
     * server's response is stored on success.
     */
    fun createChannel(contact: Contact) : Single<Response<ChannelResponse>>{
        return coyoApiInterface.createChannel(CreateChannelRequest(
            userId = sharedPrefsStorage.userId ,
            null ,
            ChannelType.SINGLE ,
            listOf(contact.id)
        )).onErrorMap()
            .doOnSuccess {
                channelDaoWrapper.saveChannels(listOf(it.body()!!))
            }
    }

    fun removeUser(channelId : String , userId : String) : Completable{
        return coyoApiInterface.removeUser(channelId , userId).onErrorMap()
            .doOnComplete{
                // Once the server call completes, the local row for channelId is deleted,
                // whichever userId was removed.
                channelDaoWrapper.deleteChannel(channelId)
            }
    }

    /**
     * The server switches the mute state of the channel. The stored row is then replaced with the
     * server's version, mapped for the current user.
     */
    fun toggleMute(channelId : String , userId : String) : Single<Response<ChannelResponse>>{
        return coyoApiInterface.muteOrUnmuteChannel(channelId, userId).onErrorMap()
            .doOnSuccess {
                channelDaoWrapper.updateChannel(it.body()!!.toChannel(sharedPrefsStorage.userId))
            }
    }
}
