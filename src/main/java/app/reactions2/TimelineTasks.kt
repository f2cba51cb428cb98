/*
 * Suspend lambdas that the timeline view model runs as coroutine bodies: a first load, a refresh
 * that fetches page one, a reaction sync, and two long-lived hooks. PersonalTimelineTask turns any
 * message on the timeline topic into the shared invalidated flag. TimelineObserveTask turns that
 * flag back into a reload. Together they refresh the personal timeline when new posts arrive.
 */
package app.reactions2

import androidx.lifecycle.Observer
import app.websocket.TopicKind
import app.websocket.WebSocketTopicSubscription
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation

/** The timeline's first load, as the view model starts. */
class TimelineStartTask(val viewModel: TimelineViewModel, val completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.loadTimeline(false)
    }
}

/** While the view model lives: the personal timeline reloads when it is marked invalidated. */
class TimelineObserveTask(val viewModel: TimelineViewModel, val completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val invalidated = viewModel.invalidationTracker.invalidated
        // Reloads only for a true value and only on the personal timeline. False or null values,
        // and other timelines, are ignored.
        val observer = Observer<Boolean> { if (it == true && viewModel.isPersonalTimeline()) viewModel.loadTimeline(false) }
        invalidated.observeForever(observer)
        // Suspends until the scope is cancelled. The finally block then removes the observer added
        // with observeForever, which would otherwise keep the view model reachable.
        try {
            awaitCancellation()
        } finally {
            invalidated.removeObserver(observer)
        }
    }
}

/** The personal timeline listens to its web socket topic: an item posted there marks it invalidated (so it reloads). */
class PersonalTimelineTask(val viewModel: TimelineViewModel, val completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val subscription = WebSocketTopicSubscription("", null, null, TopicKind.TIMELINE_ITEM)
        // activeSubscriptions stops a second observer from being added for the same subscription,
        // so running this task again adds none.
        if (viewModel.activeSubscriptions.containsKey(subscription)) return
        // Any value on the topic, even null, sets invalidated to true. Setting a LiveData value
        // this way must happen on the main thread.
        val observer = Observer<Any?> { viewModel.invalidationTracker.invalidated.value = true }
        viewModel.webSocketSubscriptionManager.observeTopic(subscription).observeForever(observer)
        viewModel.activeSubscriptions[subscription] = observer
    }
}

/** A pulled refresh of the personal timeline also brings the stored reactions up to date (where reactions are on). */
class TimelineUpdateTask(val viewModel: TimelineViewModel, val completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.socialReactionsRepository.syncReactionsIfEnabled()
    }
}

/** Loads the timeline's first page anew (it replaces the stored items); then paging may go on. */
class TimelineRefreshTask(val viewModel: TimelineViewModel, val completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val response = viewModel.timelineInteractor.loadTimeline(viewModel.senderId, null, viewModel.timestampFormat, viewModel.senderKind)
            // A null response or body leaves emptyState null rather than false.
            viewModel.emptyState.value = response?.body()?.isEmpty()
        } catch (e: Exception) {
            viewModel.viewModelErrorHandler.handle(e)
        } finally {
            // Both flags clear after success and failure alike, so the spinner stops and paging
            // can resume even after an error.
            viewModel.isLoading.value = false
            viewModel.isRefreshing.value = false
        }
    }
}
