/*
 * Holds the state of a feed screen, built from the arguments in its SavedStateHandle. The init
 * block picks the feed's setup from the position of feedType in its enum. Some branches launch a
 * loading task with this view model and a shared tab list. Others emit a fixed tab list straight
 * into hasMultipleTabs and feedItems. Coroutines started through this CoroutineScope run in
 * viewModelScope's context, so they end with the view model, and loadEntity starts an entity fetch
 * only when the analytics license check passes.
 */
package com.quaranix.messenger.android.feature.home.news

import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.io.model.receive.AppResponse
import app.content.AnalyticsRepository
import app.content.TranslationsRepository
import app.actions.FeatureAccess
import app.feed2.FeedType
import app.feed2.FetchEntityTask
import app.feed2.LoadFeedTabsTask
import app.feed2.LoadInitialFeedTask
import app.feed2.LoadPersonalFeedTask
import app.model.response.FormAppFieldsResponseItem
import app.feed.HomepageRepository
import app.feed.AppRepository as LanguageRepository
import tabs.FeedTab
import app.camera.EventSource
import app.camera.MixpanelManager
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlin.random.Random

class FeedsViewModel(
    val featureManager: FeatureAccess,
    dbDispatcher: CoroutineContext,
    val homepageRepository: HomepageRepository,
    val appsRepository: LanguageRepository,
    translationsRepository: TranslationsRepository,
    val mixpanelManager: MixpanelManager,
    val analyticsEventRepository: AnalyticsRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel(), CoroutineScope {

    /** Time stamp of the last load **/
    var lastLoadTime = 0L

    /** Time stamp of the last refresh **/
    var lastRefreshTime = 0L

    /**
     * Falls back to an empty string when the argument is absent, and is the id given to both fixed
     * tabs in the third branch of init.
     */
    val senderId: String = savedStateHandle.get<String>("senderId") ?: ""

    val senderName: String? = savedStateHandle.get<String>("senderName")

    val senderAvatar: String? = savedStateHandle.get<String>("senderAvatar")

    @JvmField
    val feedType: FeedType = savedStateHandle.get<FeedType>("feedType") ?: FeedType.PERSONAL_TIMELINE

    @JvmField
    val selectedFeedTab: FeedTab? = savedStateHandle.get<FeedTab>("selectedFeedTab")

    val appId: String? = savedStateHandle.get<String>("appId")

    val rootFolderId: String? = savedStateHandle.get<String>("rootFolderId")

    /**
     * Starts as an empty LinkedHashMap, so its keys keep insertion order, and state gives a
     * read-only view of it.
     */
    val mutableState = MutableStateFlow<Map<String, Any>>(LinkedHashMap())

    val state = mutableState.asStateFlow()

    /** Variable defining is multiple feed tabs exist or not **/
    val hasMultipleTabs = EventSource<Boolean>()

    /** Variable defining list of feed items **/
    val feedItems = EventSource<List<AppResponse>>()

    /** The form apps' tracking data, by app id, as their pages report it. */
    val mixPanelTrackingData = MutableStateFlow<Map<String, MixPanelTrackingData>>(emptyMap())

    /** Tracks the opening of the form app [appId] with its submission limit, the user's form states and its fields. */
    fun trackOpeningForm(appId: String, submissionLimit: Boolean, formState: List<String>, formFields: List<FormAppFieldsResponseItem?>) =
        mixpanelManager.track("open_form", org.json.JSONObject().put("appId", appId).put("submissionLimit", submissionLimit)
            .put("formState", org.json.JSONArray(formState)).put("fieldCount", formFields.size))

    init {
        // Passed by reference to the tasks in the first and fifth branches, which get the same
        // list instance.
        val feedTabs = mutableListOf<AppResponse>()

        // Branches are selected by the position of the feed type in its enum
        when (feedType.ordinal) {
            // Reordering the FeedType constants changes which branch runs. An ordinal above 5
            // matches no branch, so nothing is loaded or emitted.
            0 -> {
                launch(dbDispatcher) {
                    LoadInitialFeedTask(this@FeedsViewModel, feedTabs).run()
                }
            }

            1, 3 -> {
                launch(dbDispatcher) {
                    LoadPersonalFeedTask(this@FeedsViewModel).run()
                }
            }

            2 -> {
                // With the feature off, the list gets two tabs and hasMultipleTabs emits true.
                // With it on, only user_profile is added and it emits false.
                if (!featureManager.isEngageStoriesOutsideHomeApp()) {
                    feedTabs += AppResponse(key = "timeline", active = true, id = senderId)
                }
                feedTabs += AppResponse(key = "user_profile", active = true, id = senderId)
                hasMultipleTabs.emit(feedTabs.size >= 2)
                feedItems.emit(feedTabs)
            }

            // Without a dispatcher argument, this coroutine runs in viewModelScope's own context
            // rather than dbDispatcher.
            4 -> launch {
                LoadFeedTabsTask(this@FeedsViewModel, feedTabs).run()
            }

            // Emits a single notifications entry and leaves hasMultipleTabs unset.
            5 -> {
                feedItems.emit(
                    listOf(
                        AppResponse(key = "notifications")
                    )
                )
            }
        }
    }

    /** Formatted information text **/
    val formattedTitle: String =
        translationsRepository.getString(R.string.information_field_information_text)

    /** Translated home title **/
    val translatedTitle: LiveData<String> = translationsRepository.translate(R.string.title_home)

    /** Translated empty message **/
    val translatedEmptyMessage: LiveData<String> =
        translationsRepository.translate(R.string.information_home_empty_information_text)

    /** Translated error message **/
    val translatedError: LiveData<String> =
        translationsRepository.translate(R.string.general_errors_something_went_wrong)

    /**
     * Takes its context from viewModelScope, so each launch in this class is cancelled when the
     * view model is cleared.
     */
    override val coroutineContext: CoroutineContext
        get() = viewModelScope.coroutineContext

    @Keep
    data class MixPanelTrackingData(
        val submissionLimit: Boolean,
        val formAppState: ArrayList<String>?,
        val fieldsDataList: List<FormAppFieldsResponseItem?>
    )

    fun loadEntity(startTime: Long, endTime: Long, entityId: String) {
        featureManager.run {
            // return@run leaves only the run block, so when no license is available, no fetch
            // starts.
            if (!sharedPrefsStorage.isAnalyticsLicenseAvailable()) return@run

            // Runs the fetch on the IO dispatcher inside viewModelScope.
            viewModelScope.launch(Dispatchers.IO) {
                FetchEntityTask(entityId, this@FeedsViewModel, startTime, endTime).run()
            }
        }
    }

    companion object {
        val feedTypeNames = listOf("timeline", "blog", "file-library", "wiki", "content", "form")

        /**
         * For the three listed keys, it returns a fresh random integer string on each call, so two
         * calls for the same app give different ids. Any other key returns app.id, which may be
         * null.
         */
        fun resolveAppId(app: AppResponse): String? {
            val randomId = Random.nextInt().toString()
            return when (app.key) {
                "all_apps",
                "page_info",
                "community_info",
                -> randomId

                else -> app.id
            }
        }
    }

}
