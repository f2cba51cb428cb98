/*
 * Holds the state for creating a timeline post: message text, selected kudos type, recipients,
 * localized UI strings and uploaded attachments. senderId, feedType and timelineCreateType come
 * from the SavedStateHandle, falling back to defaults. Construction runs an empty search, fills
 * uiStateFlow with localized strings on the IO dispatcher, and starts a feed-type-specific load.
 * Paged results come through loadPage, which is inherited. Every alias property refers to the same
 * state object as its source.
 */
package app.form2

import app.errors.ErrorHandler
import app.community.CommunityRepository
import app.recipients.RecipientRepository
import app.camera.FileSizeResolver
import app.camera.MixpanelManager
import app.camera.Uniquizer
import app.content.TranslationsRepository
import app.feed.PageRepository
import app.feed.ReactionRepository
import app.feed2.FeedType
import app.reactions2.TimelineCreateType
import app.actions.FeatureAccess
import app.continuation.SessionStore
import app.coroutines.AttachmentDaoWrapper
import app.model.response.KudosCategory
import app.model.response.KudosCategoryImage
import app.websocket.UploadManager
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.io.model.UploadState
import app.attachments.UploadedAttachment
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.CoroutineContext
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.form.BaseFormViewModel

/**
 * Implements CoroutineScope with its own context, yet the loads shown here launch in
 * viewModelScope.
 */
class TimelineCreateViewModel(
  savedStateHandle: SavedStateHandle,
  private val recipientRepository: RecipientRepository,
  contactRepository: CommunityRepository,
  private val viewModelErrorHandler: ErrorHandler,
  sharedPrefsStorage: SessionStore,
  private val coroutineCtx: CoroutineContext,
  attachmentDaoWrapper: AttachmentDaoWrapper,
  uniqizer: Uniquizer,
  fileUploader: UploadManager,
  translationsRepository: TranslationsRepository,
  fileHelper: FileSizeResolver,
  val pageRepository: PageRepository,
  val communityRepository: CommunityRepository,
  val timelineInteractor: ReactionRepository,
  val mixpanelManager: MixpanelManager,
  val featureManager: FeatureAccess
) : BaseFormViewModel(
  sharedPrefsStorage,
  contactRepository,
  coroutineCtx,
  attachmentDaoWrapper,
  uniqizer,
  fileUploader,
  translationsRepository,
  fileHelper
), CoroutineScope {

  /**
   * Combined with coroutineCtx, so cancelling this job cancels coroutines started in this scope,
   * not those in viewModelScope.
   */
  private val viewModelJob = Job()
  override val coroutineContext: CoroutineContext
    get() = coroutineCtx + viewModelJob

  /**
   * The page index is the loaded count divided by 20, rounded up. For example, 40 items gives 2,
   * and 45 items gives ceil(2.25) = 3.
   */
  override fun loadNextPage(searchTerm: String) {
    // pages hold 20 items each
    val pageNumber = ceil(
      pagedItems.size.toDouble() / 20
    ).toInt()
    // The Deferred is never awaited, so this returns at once.
    viewModelScope.async {
      loadPage(
        searchTerm,
        pageNumber,
        reset = false
      )
    }
  }

  override fun search(term: String) {
    // The term is stored before the load, so the state shows it immediately; the load itself
    // restarts at page 0 with reset.
    searchTermState.value = term
    viewModelScope.async {
      loadPage(
        term,
        0,
        reset = true
      )
    }
  }

  /**
   * A missing id becomes "", which skips the personal timeline load below.
   */
  val senderId: String = savedStateHandle.get<String>("senderId") ?: ""
  private val feedType: FeedType =
    savedStateHandle.get<FeedType>("feedType") ?: FeedType.PERSONAL_TIMELINE
  val timelineCreateType: TimelineCreateType =
    savedStateHandle.get<TimelineCreateType>("timelineCreateType") ?: TimelineCreateType.KUDOS
  /**
   * The first entry, CELEBRATE, is the default selection.
   */
  val kudosTypes = listOf("CELEBRATE", "APPRECIATE", "RECOGNIZE")


  val selectedKudosTypeState = mutableStateOf(
    KudosCategory(
      kudosTypes.first(), KudosCategoryImage()
    )
  )
  /**
   * Same object as the source, so a write through either is seen by both.
   */
  val selectedKudosTypeAlias = selectedKudosTypeState

  val messageTextState = mutableStateOf("")
  val messageTextAlias = messageTextState

  val isSendingState = mutableStateOf(false)
  val isSendingAlias = isSendingState

  val isLoadingState = mutableStateOf(false)
  val isLoadingAlias = isLoadingState

  /**
   * Fourteen empty strings are placeholders until init replaces them with localized text.
   */
  val uiStateFlow: MutableStateFlow<TimelineCreateUiState> = MutableStateFlow(
    TimelineCreateUiState("", "", "", "", "", "", "", "", "", "", "", "", "", "")
  )
  val uiStateFlowAlias = uiStateFlow

  /**
   * Starts with two empty-string entries rather than empty.
   */
  val selectedRecipients = mutableStateListOf("", "")
  val selectedRecipientsAlias = selectedRecipients

  /**
   * Initializers run in textual order, so the saved-state values above are already set here, while
   * toolbarTitle is assigned only after this block.
   */
  init {
    search("")
    viewModelScope.launch(Dispatchers.IO) {
      // The update is atomic. Page timelines insert the word "member" and all other feeds
      // "colleague", lowercased, into the only_members_can_see_kudos format.
      uiStateFlow.update { uiState ->
        uiState.copy(
          titlePoll = getString(R.string.title_create_poll),
          pollTextHint = getString(R.string.writeYourPost),
          titleKudos = getString(R.string.title_create_kudos),
          post = getString(R.string.post),
          messageOnlyMemberCanSeeKudos = (if (feedType == FeedType.PAGE_TIMELINE) getString(
            R.string.member
          ).lowercase() else getString(R.string.colleague).lowercase())
            .run { getString(R.string.only_members_can_see_kudos, this) },
          messageAllUserCanSeeKudos = getString(R.string.all_can_see_kudos),
          titleSendKudosTo = getString(R.string.send_kudos_to),
          kudosMessageHint = getString(R.string.send_kudos_message_hint),
          titleWriteMessage = getString(R.string.write_your_message),
          titleSelectKudosType = getString(R.string.select_kudos_type),
          textAddColleagues = getString(R.string.add_colleague),
          kudosTypeCelebrate = getString(R.string.celebrate),
          kudosTypeAppreciate = getString(R.string.appreciate),
          kudosTypeRecognize = getString(R.string.recognize)
        )
      }
    }
    // Any other feed type gets no extra load.
    when (feedType) {
      FeedType.SUPPORT_TIMELINE -> {
        viewModelScope.launch {
          loadSupportQuery()
        }
      }

      FeedType.COMMUNITY_TIMELINE -> {
        viewModelScope.launch {
          loadCommunityTimeline()
        }
      }

      FeedType.PERSONAL_TIMELINE -> {
        // Runs only with a non-empty senderId.
        if (senderId.isNotEmpty()) {
          viewModelScope.launch(Dispatchers.IO) {
            loadSenderTimeline()
          }
        }
      }

      else -> {
      }
    }
  }

  val toolbarTitle = getStringLiveData(R.string.de_create)

  /**
   * Only uploads in UPLOADED state are kept; name maps to attachmentId and url to fileId, with
   * null becoming "". A null LiveData value yields an empty list.
   */
  fun getUploadedAttachments(): List<UploadedAttachment> {
    val uploadedImages = uploadsLiveData.value?.filter {
      it.uploadState == UploadState.UPLOADED
    }
    return uploadedImages?.map {
      UploadedAttachment(
        attachmentId = it.name ?: "",
        contentType = it.mimeType ?: "",
        fileId = it.url ?: ""
      )
    } ?: listOf()
  }

}
