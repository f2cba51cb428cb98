/*
 * Dispatches a single-argument callback by kind. Each branch casts the stored target and argument
 * to the types it expects and casts the incoming value to its own result type. The branches cover
 * UI updates, LiveData forwarding that filters values or detaches a source once a final state
 * arrives, connection and token handling, channel persistence driven by websocket events, and DAO
 * inserts. Branches that call insertAdapter return its result, and every other branch returns
 * Unit. A kind paired with the wrong target or argument type fails with ClassCastException at the
 * first cast.
 */
package messenger.ui

import android.net.Uri
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.k
import callbacks.TranslationsCallback
import capture.FeedCaptureHandler
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.feature.fileDetails.FileDetailsActivity
import com.quaranix.messenger.android.feature.home.HomeActivity
import com.quaranix.messenger.android.feature.home.news.CommentsFragment
import com.quaranix.messenger.android.io.model.receive.ChannelResponse
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import com.quaranix.messenger.android.io.model.receive.WebSocketChannelStatusUpdatedContentResponse
import com.quaranix.messenger.android.io.network.WebSocketService
import com.quaranix.messenger.android.io.persistence.data.ChannelType
import com.quaranix.messenger.android.io.persistence.data.FileDetails
import comparators.KindComparator
import composition.CompositionStrategies
import connection.ConnectionScope
import connection.ConnectionTask
import app.persistence.dao.AppResponseDao
import app.persistence.dao.BaseEntityDao
import app.persistence.dao.ChannelDao
import dao.GroupChannelDao
import app.persistence.dao.InsertionDao
import app.persistence.dao.MessageDao
import app.persistence.dao.NewsItemDao
import app.persistence.dao.SubscriptionDao
import dao.SubscriptionItemDao
import app.persistence.dao.UnreadCountDao
import app.dashboard.DashboardFragment
import databinding.CommentsFragmentBinding
import databinding.SearchHeaderBinding
import databinding.WidgetsBinding
import diskcache.DiskCache
import editor.Editor
import app.data.ChannelEntity
import entities.SessionEntity
import entities.UnreadMessageCount
import globalsearch.GlobalSearchTranslationsUIModel
import app.search.SearchFragment
import java.io.IOException
import kotlin.NoWhenBranchMatchedException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import observers.FunctionObserver
import queries.ChannelQuery
import app.feed2.ErrorReporter
import resource.LoadingResource
import app.content.Resource
import resource.SuccessResource
import searchtype.ResultType
import snapshot.SnapshotState
import sqlite.DatabaseConnection
import app.websocket.ChatStatus
import app.continuation.SessionStore
import widgets.WidgetList
import widgets.WidgetsFragment
import widgets.WidgetsViewModel

/**
 * kind selects the branch and fixes how target and argument are read, so a given instance always
 * runs the same branch.
 */
class ResultHandler(
    val kind: Int,
    val target: Any?,
    val argument: Any?
) : Function1<Any?, Any?> {
    /**
     * A null p1 is accepted only in kinds 0, 1, 7, 8, 9, 10, 11 and 12. Every other kind casts it
     * to a non-null type and throws on null.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            // A null response does nothing at all.
            0 -> {
                val activity = target as FileDetailsActivity
                val binding = argument as CommentsFragmentBinding?
                val response = p1 as LikeCountResponse?
                if (response != null) {
                    // The count goes through the fragment that is in the container at this moment,
                    // while the reaction is bound on the captured binding; the reaction step is
                    // skipped when that binding is null.
                    val fragment = activity.supportFragmentManager
                        .findFragmentById(R.id.fragmentContainerView) as CommentsFragment
                    val count = response.count
                    fragment.binding.socialComponents.setLikeCount(count)
                    val components = binding?.socialComponents
                    if (components != null) {
                        val likedBySender = response.likedBySender
                        val senderReaction = response.senderReaction
                        components.bindReaction(likedBySender, senderReaction, activity.sharedPrefsStorage.userProfileId())
                    }
                    // Details are re-rendered with the new response only when a resource exists
                    // and dataOrNull yields a FileDetails, so a resource without data leaves the
                    // view unchanged.
                    val resource = activity.viewModel.fileDetailsResource.value as Resource?
                    if (resource != null) {
                        val details = resource.dataOrNull() as FileDetails?
                        if (details != null) {
                            activity.showFileDetails(details, response)
                        }
                    }
                }
            }
            16 -> {
                val launcher = target as SnapshotState<*>
                val handler = argument as FeedCaptureHandler
                // On true, the Uri held in the snapshot state is passed to the handler, and a null
                // Uri is ignored; on false, the failure is reported and the handler is not called.
                if (p1 as Boolean) {
                    (launcher.value as Uri?)?.let { uri -> handler.onImageCaptured(uri) }
                } else ErrorReporter.report(Exception("Camera capture failed"))
            }
            1 -> {
                val adapter = target as FileDetailsViewModel
                val lifecycleOwner = argument as k<*>
                // Each resource is mirrored into loadState, and the source is detached after the
                // first value that is not LoadingResource (success, error or null), so later
                // emissions from it are ignored.
                val state = p1 as Resource?
                adapter.loadState.value = state
                if (state !is LoadingResource) {
                    adapter.loadState.removeSource(lifecycleOwner)
                }
            }
            2 -> {
                val fragment = target as SearchFragment
                val initialTypes = argument as List<ResultType>?

                fragment.binding.filterChips.removeAllViews()

                val translations = p1 as GlobalSearchTranslationsUIModel

                // Add the "everything" chip first
                fragment.addFilterChip(fragment.getSearchTypeIcon(null), translations.everythingLabel ?: "", ResultType.EVERYTHING, true)

                // Add a chip for each available type
                if (initialTypes != null) {
                    for (type in initialTypes.sortedWith(KindComparator(7))) {
                        // USER chips are left out while user search is disabled, and a type whose
                        // icon lookup returns null gets no chip.
                        if (type == ResultType.USER && !fragment.viewModel.featureFlags.isUserSearchEnabled()) {
                            continue
                        }
                        val icon = fragment.getSearchTypeIcon(ResultType.fromValue(type.value))
                        if (icon != null) {
                            // The label is picked by the enum's declaration position, so
                            // reordering ResultType's constants changes which label a chip shows;
                            // an ordinal above 8 throws NoWhenBranchMatchedException, and a null
                            // label becomes an empty string.
                            val title = when (type.ordinal) {
                                0 -> translations.everythingLabel
                                1 -> translations.channelLabel
                                2 -> translations.placeLabel
                                3 -> translations.socialChannelLabel
                                4 -> translations.groupLabel
                                5 -> translations.blogPostLabel
                                6 -> translations.newsLabel
                                7 -> translations.fileLabel
                                8 -> translations.appPageLabel
                                else -> throw NoWhenBranchMatchedException()
                            }
                            fragment.addFilterChip(icon, title ?: "", type, false)
                        }
                    }
                }
            }
            3 -> {
                val viewModel = target as SearchHeaderBinding
                val fragment = argument as SearchFragment
                val translations = p1 as GlobalSearchTranslationsUIModel

                viewModel.titleText.text = translations.title
                viewModel.subtitleText.text = translations.subtitle

                // Each call adds another searchState observer tied to the view lifecycle, and that
                // observer holds these translations; both result adapters receive the same
                // translations object.
                fragment.viewModel.searchState.observe(
                    fragment.viewLifecycleOwner,
                    FunctionObserver(28, TranslationsCallback(3, viewModel, fragment, translations))
                )

                fragment.groupedResultAdapter.translations = translations
                fragment.filteredResultsAdapter.translations = translations
            }
            4 -> {
                val application = target as SessionEntity
                val handler = argument as ConnectionScope
                val value = p1 as Boolean
                // Work restarts only on true with more than one item: the old supervisor job is
                // cancelled and replaced before ConnectionTask launches. With zero or one item, or
                // on false, only the connected flag changes.
                if (value && application.items.size > 1) {
                    handler.supervisorJob.cancel()
                    handler.supervisorJob = SupervisorJob()
                    handler.launch(block = (ConnectionTask(application, handler, null) as suspend CoroutineScope.() -> Unit))
                }
                handler.connected = value
            }
            5 -> {
                val store = target as SessionStore
                val runnable = argument as () -> Any?
                val token = p1 as String
                // The token is written before the continuation is invoked, so the continuation
                // runs after the new value has been stored.
                store.preferences.stringPreference("firebase_token", "").set(token)
                runnable.invoke()
            }
            6 -> {
                val lock = target as DiskCache
                val refreshHandler = argument as Editor
                val isRefreshing = p1 as IOException

                // Any IOException ends the edit: the editor is detached while holding the cache's
                // monitor, so this runs one at a time with other code that synchronizes on the
                // same cache.
                synchronized(lock) {
                    refreshHandler.detach()
                }
            }
            7 -> {
                val liveData = target as MediatorLiveData<Any?>
                val dirtyFlag = argument as Ref.BooleanRef
                val current = liveData.value
                val next = p1
                // The flag forces the first value through even when it equals the current one, and
                // it is then cleared; after that, a value is set only when equals says it differs.
                // Example: with the flag false and current "a", next "a" is skipped and next "b"
                // is set; with current null, next null is skipped.
                if (dirtyFlag.element || (current == null && next != null) || (current != null && current != next)) {
                    dirtyFlag.element = false
                    liveData.value = next
                }
            }
            8 -> {
                val liveData = target as MediatorLiveData<Any?>
                val delegate = argument as Function1<Any?, Any?>
                // Works as a map step: every incoming value, null included, is transformed by the
                // delegate and set as is.
                liveData.value = delegate.invoke(p1)
            }
            9 -> {
                val fragment = target as DashboardFragment
                val activity = argument as HomeActivity
                // A null title clears the toolbar text when the timeline tab is selected.
                val title = p1 as String?

                // Check current selected tab
                val selectedTabId = fragment.homeViewModel.selectedTabId()

                // Only show title when Timeline tab is selected
                if (selectedTabId == "TIMELINE") {
                    activity.toolbarBinding.toolbarTitle.text = title
                } else {
                    activity.toolbarBinding.toolbarTitle.text = ""
                }

                // Always update content description for accessibility
                activity.toolbarBinding.toolbarTitle.contentDescription = title
                activity.toolbarBinding.toolbarLogo.contentDescription = title
            }
            10 -> {
                val viewModel = target as WidgetsBinding
                val navigationHandler = argument as WidgetsFragment
                val availableWidgets = p1 as List<*>?

                viewModel.composeView.apply {
                    setViewCompositionStrategy(CompositionStrategies.lifecycleStrategy)
                    setContent {
                        WidgetList(availableWidgets, navigationHandler)
                    }
                }
            }
            11 -> {
                val state = target as WidgetsViewModel
                val dataList = state.widgets
                val loadingState = state.loading
                val lifecycleOwner = argument as k<*>
                // postValue lets this run off the main thread. Values are delivered later on the
                // main thread, and when several are posted before delivery only the last one
                // arrives.
                when (val resource = p1 as Resource?) {
                    is LoadingResource -> {
                        loadingState.postValue(true)
                    }

                    is SuccessResource -> {
                        dataList.removeSource(lifecycleOwner)
                        (resource.data as List<Nothing>?)?.let { dataList.postValue(it) }
                        loadingState.postValue(false)
                    }

                    else -> {
                        dataList.removeSource(lifecycleOwner)
                        loadingState.postValue(false)
                    }
                }
            }
            12 -> {
                val targetLiveData = target as MediatorLiveData<ChatStatus?>
                val sourceLiveData = argument as MediatorLiveData<*>
                // Works as a one-shot: the first value is forwarded, then the source is detached,
                // and later values are ignored.
                targetLiveData.value = p1 as ChatStatus?
                targetLiveData.removeSource(sourceLiveData)
            }
            13 -> {
                val service = target as WebSocketService
                val event = argument as WebSocketChannelStatusUpdatedContentResponse
                val connected = p1 as Boolean

                // On false the write is skipped entirely, so the unread count in this event is
                // dropped and not stored later.
                if (connected) {
                    val db = service.channelRepository
                    val converter = service.channelStatusUpdatedResponseConverter
                    val channelId = event.channelId
                    val accountId = converter.accountProvider.accountId()
                    val unreadCount = UnreadMessageCount(event.unreadCount, channelId, accountId)
                    (db.unreadCountDao as UnreadCountDao).upsert(unreadCount)
                }
            }
            14 -> {
                val response = target as ChannelResponse
                val service = argument as WebSocketService
                val lastFetchTime = p1 as Long

                // The comparison is strict: with lastFetchTime 100, updatedId 100 is not saved and
                // 101 is saved.
                if (response.updatedId > lastFetchTime) {
                    val db = service.channelRepository
                    db.saveChannels(listOf(response))
                }
            }
            15 -> {
                val service = target as WebSocketService
                val groupId = argument as String
                val fetchMetaData = p1 as ChannelEntity

                val db = service.channelRepository
                // The channel is removed for every type; only GROUP channels also run the two
                // ChannelQuery calls, against the news item database and the message database.
                db.removeChannel(groupId)

                if (fetchMetaData.type == ChannelType.GROUP) {
                    val cleanupManager = service.messageDaoWrapper
                    val newsItemDao = cleanupManager.newsItemDao as NewsItemDao
                    (com.bumptech.glide.c_2.v(newsItemDao.database, false, true, ChannelQuery(groupId, 7)) as Number).toInt()
                    val messageDao = cleanupManager.messageDao as MessageDao
                    com.bumptech.glide.c_2.v(messageDao.database, false, true, ChannelQuery(groupId, 24))
                }
            }
            // The remaining branches insert the captured entities with the DAO in target over the
            // connection passed as p1. The list cast is unchecked, so a wrong element type only
            // shows up inside the adapter.
            17 -> {
                val dao = target
                val channel = argument
                val db = p1
                return (dao as ChannelDao).insertAdapter.insert(db as DatabaseConnection, channel as List<Nothing>)
            }
            18 -> {
                val dao = target
                val channel = argument
                val db = p1
                (dao as ChannelDao).insertOrIgnoreAdapter.insert(db as DatabaseConnection, channel as ArrayList<Nothing>)
            }
            19 -> {
                val dao = target
                val messages = argument
                val db = p1
                (dao as AppResponseDao).insertOrIgnoreAdapter.insert(db as DatabaseConnection, messages as ArrayList<Nothing>)
            }
            20 -> {
                val dao = target
                val newsItems = argument
                val db = p1
                (dao as NewsItemDao).upsertAdapter.insert(db as DatabaseConnection, newsItems as ArrayList<Nothing>)
            }
            21 -> {
                val dao = target
                val newsItem = argument
                val db = p1
                return (dao as NewsItemDao).insertAdapter.insert(db as DatabaseConnection, newsItem as List<Nothing>)
            }
            22 -> {
                val dao = target
                val message = argument
                val db = p1
                return (dao as InsertionDao).insertAdapter.insert(db as DatabaseConnection, message as List<Nothing>)
            }
            23 -> {
                val dao = target
                val messages = argument
                val db = p1
                (dao as InsertionDao).insertOrReplaceAdapter.insert(db as DatabaseConnection, messages as ArrayList<Nothing>)
            }
            24 -> {
                val dao = target
                val messages = argument
                val db = p1
                (dao as SubscriptionDao).insertOrIgnoreAdapter.insert(db as DatabaseConnection, messages as ArrayList<Nothing>)
            }
            25 -> {
                val dao = target
                val subscriptions = argument
                val db = p1
                return (dao as SubscriptionDao).insertAdapter.insert(db as DatabaseConnection, subscriptions as List<Nothing>)
            }
            26 -> {
                val dao = target
                val subscription = argument
                val db = p1
                (dao as SubscriptionItemDao).insertOrIgnoreAdapter.insert(db as DatabaseConnection, subscription as ArrayList<Nothing>)
            }
            27 -> {
                val dao = target
                val membership = argument
                val db = p1
                return (dao as BaseEntityDao).insertAdapter.insert(db as DatabaseConnection, membership as List<Nothing>)
            }
            28 -> {
                val dao = target
                val channel = argument
                val db = p1
                (dao as BaseEntityDao).insertOrReplaceAdapter.insert(db as DatabaseConnection, channel as ArrayList<Nothing>)
            }
            else -> {
                val dao = target
                val channel = argument
                val db = p1
                return (dao as GroupChannelDao).insertAdapter.insert(db as DatabaseConnection, channel as List<Nothing>)
            }
        }
        // Reached by every branch that has no return of its own, so those callers receive Unit.
        return Unit
    }
}
