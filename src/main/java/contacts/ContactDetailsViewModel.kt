/*
 * Holds the state and actions of the contact details screen. The shown contact comes from the
 * contact table through profileData, and loadProfile refreshes that row from the server. Actions
 * launch coroutines on ioDispatcher inside viewModelScope and send failures to errorHandler.
 * Screen changes are emitted as navigator lambdas. Edit mode works as a small state machine:
 * editProfile enters it, a gallery pick sets a pending picture, and the observers on saveProfile
 * and cancelEditProfile end it. Save leaves edit mode only once the upload and avatar calls
 * succeed.
 */
package contacts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.actions.BaseViewModel
import app.actions.FeatureAccess
import app.actions.Navigator
import app.camera.EventSource
import app.camera.MixpanelManager
import app.content.TranslationsRepository
import app.continuation.SessionStore
import app.data.ChannelEntity
import app.data.Contact
import app.errors.ErrorHandler
import app.feed.ChannelRepository
import app.mapping.map
import app.persistence.dao.ContactDao
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.network.UnsuccessfulRequestException
import com.quaranix.messenger.android.io.persistence.data.Subscription
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.net.URLConnection
import kotlin.coroutines.CoroutineContext

/**
 * The contact details screen: the contact that the launch extra "contactId" names, as the contact
 * table holds it (refreshed from the server by [loadProfile]), and the actions on it. Actions that
 * open another screen come out of [navigation] for the screen's navigator.
 *
 * Editing the own profile sets its picture: Save uploads the picture taken or picked and makes it
 * the user's avatar. The server API the app holds has no call that blocks a user: [toggleBlocked]
 * keeps the blocked contacts on the device.
 */
class ContactDetailsViewModel(
    handle: SavedStateHandle,
    val userStore: SessionStore,
    val actionBarProvider: FeatureAccess,
    val mixpanelManager: MixpanelManager,
    private val api: CoyoApiInterface,
    private val contactDao: ContactDao,
    private val channelRepository: ChannelRepository,
    private val errorHandler: ErrorHandler,
    translations: TranslationsRepository,
    val ioDispatcher: CoroutineContext,
) : BaseViewModel(translations), CoroutineScope {

    /**
     * Using viewModelScope's context means every launch here is cancelled when the view model is
     * cleared.
     */
    override val coroutineContext: CoroutineContext
        get() = viewModelScope.coroutineContext

    /** The id (or slug) of the contact shown. */
    val userKey: String? = handle["contactId"]

    /** The stored contact, each time its row changes (nothing while it is not stored). */
    val profileData: LiveData<Contact> = MediatorLiveData<Contact>().apply {
        // With no key, an empty id is watched. A null row sets nothing, so a removed row leaves
        // the last contact in place.
        addSource(contactDao.observeContact(userKey.orEmpty())) { stored -> (stored as Contact?)?.let { value = it } }
    }

    val contactName: LiveData<String> = profileData.map { it.displayName }

    /** The contacts that the user blocked, kept on the device. */
    private val blockedContacts = userStore.store.getStringSet("blocked_contacts", emptySet())

    /** Whether the contact is blocked. */
    val blockedState = EventSource<Boolean>().apply { value = userKey in blockedContacts.get() }

    /**
     * This becomes true only after deleteConversation's removal succeeds.
     */
    val isConversationDeleted = EventSource<Boolean>()

    /** Whether the screen is in edit mode, and the requests that end it (save or cancel). */
    val pageEditMode = EventSource<Boolean>().apply { value = false }
    /**
     * These are watched forever from init; only a true value acts.
     */
    val saveProfile = EventSource<Boolean>()
    val cancelEditProfile = EventSource<Boolean>()

    /** The picture taken with the camera, and the one picked from the gallery. */
    val currentPhotoPath = EventSource<String>()
    /**
     * Each gallery path becomes the pending picture right away through galleryObserver.
     */
    val photoPathByGallery = EventSource<String>()

    /** Whether a picked picture waits to be sent. */
    val hasPendingUpload = EventSource<Boolean>()
    /**
     * Set by uploadProfileImage and cleared by cancel or by a successful save. saveProfileImage
     * reads it to decide between uploading and just leaving edit mode.
     */
    private var pendingImagePath: String? = null

    /** The screens to open, each run with the screen's navigator. */
    val navigation = EventSource<(Navigator) -> Unit>()

    /** The title of the edit item: save while editing, else edit. */
    val followMenuTitle: LiveData<String> = pageEditMode.switchMap { editing ->
        getString(if (editing == true) R.string.contact_details_save_profile else R.string.contact_details_edit_profile)
    }
    val translatedReportAbuse: LiveData<String> = getString(R.string.report_user)

    /**
     * False and null are ignored, so only an explicit true starts a save.
     */
    private val saveObserver = Observer<Boolean> { if (it == true) saveProfileImage() }
    private val galleryObserver = Observer<String> { uploadProfileImage(it) }
    /**
     * Cancel drops the pending picture without any server call.
     */
    private val cancelObserver = Observer<Boolean> {
        if (it == true) {
            pendingImagePath = null
            hasPendingUpload.emit(false)
            pageEditMode.emit(false)
        }
    }

    /**
     * observeForever has no lifecycle owner, so onCleared must remove these three observers.
     */
    init {
        saveProfile.observeForever(saveObserver)
        cancelEditProfile.observeForever(cancelObserver)
        photoPathByGallery.observeForever(galleryObserver)
    }

    /** Fetches the contact from the server, with whether the user follows it, and stores it. */
    suspend fun loadProfile() {
        // With no key there is nothing to fetch.
        val key = userKey ?: return
        try {
            // A missing body or an empty list ends the refresh without touching the stored row.
            val user = api.getContacts(listOf(key)).body()?.firstOrNull() ?: return
            val me = userStore.userId
            // Example: if one subscription has senderId equal to user.id, followed is true; an
            // empty or null body gives false.
            val followed = api.getSubscriptions(me, listOf(user.id)).body().orEmpty().any { it.senderId == user.id }
            // Storing the row is what updates profileData through the table observer.
            contactDao.insertAndReturnEntity(user.map().copy(follow = followed))
        } catch (e: Exception) {
            // On any failure nothing is stored and the old row stays.
            errorHandler.handle(e)
        }
    }

    /** Opens the one-to-one chat with the contact (the server makes it when there is none). */
    fun openConversation() = withChannel { channel -> navigation.emit { it.openChannelEntity(channel, false) } }

    /** Opens the media shared in the chat with the contact. */
    fun openSharedMedia() = withChannel { channel -> navigation.emit { it.openMediaGallery(channel.id) } }

    fun openCommunities() = navigation.emit { it.openCommunities() }

    /** Leaves the chat with the contact, which removes it; [isConversationDeleted] then turns true. */
    fun deleteConversation() = withChannel { channel ->
        channelRepository.removeUser(channel.id, userStore.userId).await()
        // A failure goes to withChannel's handler and skips this emit.
        isConversationDeleted.emit(true)
    }

    /** Blocks the contact, or unblocks a blocked one. */
    fun toggleBlocked() {
        val key = userKey ?: return
        // This is the new state. Example: a stored set {a} with key b gives true and then {a, b};
        // pressing again gives false and {a}.
        val blocked = key !in blockedContacts.get()
        // The set is read again for each use and written back as a new set.
        blockedContacts.set(if (blocked) blockedContacts.get() + key else blockedContacts.get() - key)
        blockedState.emit(blocked)
    }

    /** Follows the contact, or stops following it, and stores the new state. */
    fun toggleFollow() {
        // Before the contact row is loaded, a tap does nothing.
        val contact = profileData.value ?: return
        launch(ioDispatcher) {
            try {
                val me = userStore.userId
                // The stored follow flag picks the call: following deletes the subscription,
                // otherwise one of type "user" is added.
                val response = if (contact.follow) api.deleteSubscription(me, contact.id)
                else api.addSubscription(me, Subscription(me, contact.id, "user"))
                // Only a successful response flips the flag, based on the contact captured at the
                // start; a failed one leaves the stored state as it was.
                if (response.isSuccessful) contactDao.insertAndReturnEntity(contact.copy(follow = !contact.follow))
            } catch (e: Exception) {
                errorHandler.handle(e)
            }
        }
    }

    /** Writes a mail to the contact, when it has an address. */
    fun sendEmail() {
        // A missing or blank address emits nothing.
        val address = profileData.value?.email?.takeIf { it.isNotBlank() } ?: return
        navigation.emit { it.sendEmail(address) }
    }

    fun editProfile() = pageEditMode.emit(true)

    /** Whether the own profile can be edited (the screen offers it on the own profile only). */
    fun canEditProfile(): Boolean = true

    /** Keeps the picture at [path] for the profile, to be sent by Save. */
    fun uploadProfileImage(path: String) {
        pendingImagePath = path
        hasPendingUpload.emit(true)
    }

    /**
     * Save: uploads the pending picture, makes it the user's avatar, stores the contact with it and leaves
     * edit mode (at once without a picture); a failure goes to the error handler and edit mode stays.
     */
    private fun saveProfileImage() {
        // With no pending picture, Save just leaves edit mode.
        val path = pendingImagePath ?: return pageEditMode.emit(false)
        // With no contact loaded, Save does nothing and edit mode stays on.
        val contact = profileData.value ?: return
        launch(ioDispatcher) {
            try {
                val file = File(path)
                val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", file.name, file.asRequestBody(URLConnection.guessContentTypeFromName(file.name)?.toMediaTypeOrNull())).build()
                // A failed upload or a missing uid throws, which jumps to the handler below.
                val uid = api.uploadFile(body).takeIf { it.isSuccessful }?.body()?.uid ?: throw UnsuccessfulRequestException
                val user = api.setAvatar(contact.id, mapOf("uid" to uid)).takeIf { it.isSuccessful }?.body() ?: throw UnsuccessfulRequestException
                // The avatar URL from the response is stored, and profileData picks it up from the
                // row.
                contactDao.insertAndReturnEntity(contact.copy(avatar = user.imageUrls?.avatar))
                // The pending picture is cleared and edit mode ends only after every step has
                // succeeded.
                pendingImagePath = null
                hasPendingUpload.emit(false)
                pageEditMode.emit(false)
            } catch (e: Exception) {
                // After a failure the pending picture is kept, so Save can be tried again.
                errorHandler.handle(e)
            }
        }
    }

    /** The characters of a phone number that a dialler takes: digits and + * #. */
    fun filterRelevantCharacters(phone: String): String = phone.filter { it.isDigit() || it in "+*#" }

    /** Runs [action] with the one-to-one channel of the contact, off the main thread. */
    private fun withChannel(action: suspend (ChannelEntity) -> Unit) {
        // With no contact loaded, the action is dropped.
        val contact = profileData.value ?: return
        launch(ioDispatcher) {
            try {
                val response = channelRepository.createChannel(contact).await()
                // A missing body skips the action. The response is turned into a ChannelEntity
                // using the signed-in user's id.
                response.body()?.let { action(it.toChannel(userStore.userId)) }
            } catch (e: Exception) {
                errorHandler.handle(e)
            }
        }
    }

    /**
     * This removes the observers that init added with observeForever.
     */
    override fun onCleared() {
        saveProfile.removeObserver(saveObserver)
        cancelEditProfile.removeObserver(cancelObserver)
        photoPathByGallery.removeObserver(galleryObserver)
    }
}
