/*
 * Keeps the chat box draft and the saved draft in sync for one channel. On ON_CREATE it observes
 * the channel from the DAO and puts its draft into the chat box. Each emission also rebuilds a 100
 * ms debounced subscription that passes text from draftSubject to TextInputCallback action 1,
 * which saves the draft through the view model. Action 0, exposed as textCallback, pushes typed
 * text into draftSubject. ON_DESTROY disposes the current subscription.
 */
package app.channel2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.Observer
import app.data.ChannelDraft
import io.reactivex.disposables.Disposable
import io.reactivex.internal.observers.LambdaObserver
import io.reactivex.internal.functions.Functions
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import timber.log.Timber

internal class ChannelLifecycleObserver(val channelActivity: AbstractChatActivity,
                                        val channelId: String,
                                        val viewModel: ChatViewModel)
    : LifecycleObserver {

    var disposable: Disposable? = null

    val draftSubject = PublishSubject.create<String>()
    val textCallback = TextInputCallback(this, 0)

    init {
        channelActivity.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun initialize() {
        // The DAO query runs on the view model's scheduler, and on error it is resubscribed up to
        // five times before failing.
        val channel = viewModel.channelDao.getChannel(channelId).subscribeOn(viewModel.scheduler).retry(5)
        LiveDataReactiveStreams.fromPublisher(channel).observe(channelActivity, Observer { value ->
            val target = this
            val draft = value as ChannelDraft
            target
                .channelActivity
                .binding
                .chatBox.message = draft.draft

            val delayed = target
                .draftSubject
                .debounce(100L, TimeUnit.MILLISECONDS)
            // Errors from the debounced stream are logged. Completion and the subscribe callback
            // do nothing.
            val subscription = LambdaObserver<String>(
                { TextInputCallback(target, 1)(it) },
                { Timber.e(it) },
                Functions.EMPTY_ACTION,
                Functions.emptyConsumer(),
            )
            target.disposable?.dispose()
            delayed.subscribe(subscription)
            // The subscription is stored on the target; an earlier stored subscription is
            // disposed before it is overwritten here.
            target.disposable = subscription
        })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun cleanup() {
        disposable?.let { it.dispose() }
    }
}
