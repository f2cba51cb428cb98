package app.channel2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.dispatch.ObserverDispatcher
import app.extensions.ViewBindingDelegates

/**
 * Ties the channel data and draft handling to the activity lifecycle; it registers itself on
 * construction.
 */
internal class ChannelLifecycleObserver(val channelActivity: ChannelActivity,
                                        val channelId: String,
                                        val viewModel: ChannelViewModel)
    : LifecycleObserver {

    var disposable: md.h_2? = null

    val draftSubject = Ed.d_2<String>()
    /**
     * The callback with action 0 only feeds the draft subject and never saves directly.
     */
    val textCallback = TextInputCallback(this, 0)

    init {
        channelActivity.e_3.a(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun initialize() {
        val channel = viewModel.channelDao.getChannel(channelId).h(viewModel.scheduler).l(5)
        // Observing with the activity as owner removes the observer when the activity is
        // destroyed.
        ViewBindingDelegates.observe(androidx.lifecycle.n0_2.g(channel), channelActivity, ObserverDispatcher(this, 22))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun cleanup() {
        // Does nothing if no disposable was ever set.
        disposable?.let { jd.a.b(it) }
    }
}
