/*
 * Backs a wiki article screen: it reads the article, wiki app and sender ids from the saved state,
 * turns repository flows into LiveData, and derives the title, info and status from them.
 * viewModelScope collects the id flows and rebuilds the sources through reloadWithIds. Its own
 * scope, built from the injected context and a SupervisorJob, fetches the article, polls for
 * reloads and sends reactions. onCleared cancels that scope and swaps in a fresh job.
 */
package app.wiki

import app.logging.Logger2
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.actions.BaseViewModel
import app.actions.FeatureAccess
import app.camera.MixpanelManager
import app.content.AnalyticsRepository
import app.content.LikeRepository
import app.content.TranslationsRepository
import app.continuation.SessionStore
import app.feed.AppRepository as LanguageRepository
import app.feed.PageRepository
import app.comments.CommentableRepository
import app.data.Community
import app.data.PageEntity
import repository.CommunityRepository
import app.errors.ErrorHandler
import com.quaranix.messenger.android.R
import app.reactions3.AppRepository
import app.reactions3.ReactionManager
import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class WikiViewModel(
    private val sharedPrefsStorage: SessionStore,
    private val wikiAppRepository: WikiAppRepository,
    val commentableRepository: CommentableRepository,
    private val appsRepository: LanguageRepository,
    private val likesRepository: LikeRepository,
    private val pageRepository: PageRepository,
    private val communityRepository: CommunityRepository,
    private val analyticsEventRepository: AnalyticsRepository,
    private val coroutineCtx: CoroutineContext,
    private val featureManager: FeatureAccess,
    private val errorHandler: ErrorHandler,
    private val mixpanelManager: MixpanelManager,
    val translationsRepository: TranslationsRepository,
    val widgetRepository: AppRepository,
    private val socialReactionsRepository: ReactionManager,
    savedStateHandle: SavedStateHandle
) : BaseViewModel(translationsRepository), CoroutineScope {

    private var reloadJob: Job? = null
    private val wikiAppClickedWikiId = savedStateHandle.get<String>("wikiAppClickedWikiId")
    /**
     * Each id defaults to an empty string when its key is absent, so the repository arguments are
     * never null.
     */
    private val wikiArticleId = wikiAppClickedWikiId ?: ""
    private val wikiAppId = savedStateHandle.get<String>("wikiAppId") ?: ""
    private val senderId = savedStateHandle.get<String>("senderId") ?: ""
    private val senderIdState = MutableStateFlow(senderId)
    private val wikiAppIdState = MutableStateFlow(wikiAppId)
    /**
     * Held in a var so onCleared can replace it; coroutineContext reads it on every access.
     */
    private var completableJob = SupervisorJob()

    private val createdAtMillis = System.currentTimeMillis()
    val articleLiveData = wikiAppRepository.wikiArticle(wikiArticleId)
    val isLoadingLiveData = MutableLiveData(false)

    /**
     * Built once here from the initial ids and rebuilt by reloadWithIds; anything derived from
     * these vars keeps the instance it was built from.
     */
    private var wikiAppLiveData = wikiAppRepository.wikiAppData(wikiArticleId, wikiArticleId, senderIdState.value, wikiAppIdState.value).asLiveData()
    private var appsLiveData = appsRepository.observeAppLanguage(wikiAppIdState.value, senderIdState.value).asLiveData()

    /**
     * The lambda pairs the app language with the wiki app data as (language, data); the derived
     * values below read only the second element.
     */
    private var wikiAppSourceLiveData = appsLiveData.combine(wikiAppLiveData) { a, b ->  a to b }
    // The page and the community that the sender is (whichever it is), merged into one pair.
    private var pageSourceLiveData: MediatorLiveData<Pair<PageEntity?, Community?>?> =
        MediatorLiveData<Pair<PageEntity?, Community?>?>().apply {
            // The first emission from either source makes a pair with the other half null; later
            // emissions copy the pair and replace only their own half, so pages P then community C
            // give (P, null), then (P, C).
            addSource(pageRepository.observePages(senderIdState.value).asLiveData()) { pages-> value = value?.copy(first = pages) ?: (pages to null) }
            addSource(communityRepository.observeCommunity(senderIdState.value)) { communities-> value = value?.copy(second = communities) ?: (null to communities) }
        }

    private val reloadingLiveData = MutableLiveData(false)

    /**
     * Started on this class's scope while the properties are being initialized, so it runs from
     * construction until onCleared cancels it.
     */
    private var pollingJob: Job? = launch {
        pollForReload()
    }

    /**
     * Reloads the sources whenever the sender or the wiki app changes.
     */
    init {
        // StateFlow hands each new collector its current value, so each collector calls
        // reloadWithIds once right away and again after each change of its flow.
        viewModelScope.launch {
            senderIdState.collect { reloadWithIds(it, wikiAppIdState.value) }
        }
        viewModelScope.launch {
            wikiAppIdState.collect { reloadWithIds(senderIdState.value, it) }
        }
        // The opened article is read from the server and stored (a search hit or a link opens one
        // that no list has stored).
        launch { fetchArticle() }
    }

    /** Reads the shown article again from the server and stores it. */
    suspend fun fetchArticle() = wikiAppRepository.fetchWikiArticle(senderIdState.value, wikiAppIdState.value, wikiArticleId)

    /**
     * Polls every minute and signals a reload while nothing is loading.
     */
    private suspend fun pollForReload() {
        // Always wait the initial duration - to avoid interrupting the initial load
        delay(60_000L)
        // Example: created at 0 s, checks happen at 60 s, 120 s and so on; a check that finds
        // loading true, or a null value, posts nothing and waits another minute.
        while (true) {
            // Check if it is still loading
            if (isLoadingLiveData.value == false) {
                // notify UI
                reloadingLiveData.postValue(true)
                Logger2.log("RELOADING...")
            }
            // and check again in a bit...
            delay(60_000L)
        }
    }

    /**
     * Rebuilds the sources for the given sender and wiki app.
     */
    private fun reloadWithIds(senderId: String, wikiAppId: String) {
        wikiAppLiveData = wikiAppRepository.wikiAppData(wikiArticleId, wikiArticleId, senderId, wikiAppId).asLiveData()
        appsLiveData = appsRepository.observeAppLanguage(wikiAppId, senderId).asLiveData()
        wikiAppSourceLiveData = appsLiveData.combine(wikiAppLiveData) { a, b -> a to b }
        pageSourceLiveData = MediatorLiveData<Pair<PageEntity?, Community?>?>().apply {
            addSource(pageRepository.observePages(senderId).asLiveData()) { pages-> value = value?.copy(first = pages) ?: (pages to null) }
            addSource(communityRepository.observeCommunity(senderId)) { communities-> value = value?.copy(second = communities) ?: (null to communities) }
        }
    }

    /**
     * Cancelling completableJob stops every coroutine started with this class's launch (polling,
     * the initial fetch and pending reactions); the viewModelScope collectors are stopped by the
     * framework.
     */
    override fun onCleared() {
        reloadJob?.cancel()
        reloadJob = null

        pollingJob?.cancel()
        pollingJob = null
        // The job is then replaced, because coroutineContext reads the field each time and a
        // launch under a cancelled job would never run its body.
        completableJob.cancel()
        completableJob = SupervisorJob() // replace the supervisor job with a fresh one
    }

    /**
     * A getter, not a stored value, so each launch joins whichever job completableJob holds at
     * that moment; SupervisorJob keeps one failed child from cancelling the others.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineCtx + completableJob

    /**
     * Draft or unpublished apps show the app's own title; a released app, or a missing status,
     * shows the wiki's title. distinctUntilChanged skips a pair equal to the previous one.
     */
    private val titleLiveData = wikiAppSourceLiveData.distinctUntilChanged().map {
        when (it.second?.wikiAppAndArticle?.app?.status) {
            WikiAppStatus.DRAFT, WikiAppStatus.UNPUBLISHED -> it.second?.wikiAppAndArticle?.app?.title
            WikiAppStatus.RELEASED, null -> it.second?.wikiAppAndArticle?.wiki?.title
        }
    }

    val infoLiveData = wikiAppSourceLiveData.distinctUntilChanged().map {
        when (it.second?.wikiAppAndArticle?.app?.status) {
            WikiAppStatus.DRAFT, WikiAppStatus.UNPUBLISHED -> it.second?.wikiAppAndArticle?.app?.description
            WikiAppStatus.RELEASED, null -> it.second?.wikiAppAndArticle?.wiki?.summary
        }
    }

    /**
     * Built from whatever wikiAppLiveData holds when this initializer runs; a later reassignment
     * does not reach it.
     */
    private val statusLiveData = wikiAppLiveData.distinctUntilChanged().map { it?.activeWidget?.display }
    private val eventLiveData = MutableLiveData<WikiArticleEvent>()
    private val errorLiveData = MediatorLiveData<UiError>()

    private val messageLiveData = MediatorLiveData<WidgetMessage>()

    val errorTitleText: LiveData<String> = getString(R.string.screen_error_creation_title)
    val errorMessageText: LiveData<String> = getString(R.string.screen_error_creation_message)

    private val secondaryErrorText: LiveData<String> = getString(2131952640)

    /**
     * The senderId parameter shadows the property, so the reaction is sent for the caller's sender
     * rather than the one from saved state.
     */
    fun sendReaction(targetType: TargetTypeEnum, targetId: String, senderId: String, enabled: Boolean, reactionType: String?, reactionId: String?) {
        // Runs on this class's scope, so clearing the view model cancels an update still in
        // flight. reactionId is the sender's current reaction; disabling selects none, which
        // removes it.
        launch {
            socialReactionsRepository.toggleReaction(reactionId, reactionType.takeIf { enabled }, targetType, targetId, senderId)
        }
    }

}
