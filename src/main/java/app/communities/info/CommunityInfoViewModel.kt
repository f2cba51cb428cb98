package app.communities.info

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.Transformations
import app.actions.BaseViewModel
import app.actions.FeatureAccess
import app.camera.EventSource
import app.camera.MixpanelManager
import app.comments.subscribe.ScreenEvent
import app.content.AnalyticsRepository
import app.content.JoinResult
import app.content.TranslationsRepository
import app.data.Community
import errors.ErrorHandler
import repository.CommunityRepository
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import login.SwitchFunction
import kotlin.coroutines.CoroutineContext

class CommunityInfoViewModel(
    val featureManager: FeatureAccess,
    val communityRepository: CommunityRepository,
    val analyticsRepository: AnalyticsRepository,
    val dispatcherContext: CoroutineContext,
    val errorHandler: ErrorHandler,
    translationsRepository: TranslationsRepository,
    val mixpanelManager: MixpanelManager,
    savedStateHandle: SavedStateHandle
) : BaseViewModel(translationsRepository), CoroutineScope {
    val job: CompletableJob = Job()
    val startTimeMillis = System.currentTimeMillis()
    /**
     * A missing argument becomes an empty string, which is still passed to observe, fetch and
     * refresh.
     */
    val communityIdOrSlug = savedStateHandle.get<String>("communityIdOrSlug") ?: ""
    val communityData = MutableLiveData<Community>()
    val communityMediator = MediatorLiveData<Community>().also { mediator ->
        mediator.addSource(communityRepository.observeCommunity(communityIdOrSlug)) {
            communityData.value = it
        }
    }
    val transformedCommunity = Transformations.switchMap(communityData) { community ->
        val transformed = MutableLiveData<Community>()
        // Details are fetched only for a non-null community without them; otherwise the returned
        // live data never emits.
        if (community != null && !community.hasDetails()) {
            launch {
                try {
                    // The fetch result is set on the live data returned for this community, not on
                    // communityData.
                    transformed.value = communityRepository.fetchCommunity(communityIdOrSlug)
                } catch (e: Exception) {
                    errorHandler.handle(e)
                }
            }
        }
        transformed
    }
    val communityLabel = Transformations.switchMap(communityData, SwitchFunction(23))
    val loadingLiveData = MutableLiveData<Boolean>()
    val finishEvent = EventSource<ScreenEvent>()
    val navigationEvent = EventSource<JoinResult>()

    /**
     * Combining with job lets every launch in this class be cancelled together through job.
     */
    override val coroutineContext: CoroutineContext
        get() = dispatcherContext + job

    init {
        // Loading starts true and is cleared only on a successful refresh; on failure it stays
        // true while the screen is told to finish.
        loadingLiveData.value = true
        launch {
            try {
                communityRepository.refreshCommunity(communityIdOrSlug)
                loadingLiveData.value = false
            } catch (e: Exception) {
                errorHandler.handle(e)
                // A failed refresh closes the screen after the error is handled.
                finishEvent.value = ScreenEvent.FINISH
            }
        }
        getString(2131952648)
    }

    val primaryLabel = getString(2131951820)
    val secondaryLabel = getString(2131951814)

    fun updateCommunity(community: Community) {
        launch {
            try {
                communityRepository.updateCommunity(community)
            } catch (e: Exception) {
                errorHandler.handle(e)
            }
        }
    }
}
