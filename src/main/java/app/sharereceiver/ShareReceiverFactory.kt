/*
 * Builds the share screen's pieces on demand, chosen by kind: 0 makes the sticky header, 1 returns
 * the host activity, 2 returns it cast to ShareReceiverActivity, and any other kind assembles the
 * channel adapter. The fragment wraps each use in lazy, so an instance is built on first read. The
 * header and adapter kinds read the fragment's view model, which is kept in the host activity's
 * store, so the fragment must be attached when they run.
 */
package app.sharereceiver

import com.quaranix.messenger.android.feature.sharereceiver.ShareReceiverActivity
import app.channels.ChannelDateRenderer
import app.format2.RelativeDateFormatter
import app.camera.ContactUtils
import app.errors.ErrorHandler
import app.images.ContactImageLoader
import app.messages.PreviewMessageRenderer
import app.notification.NotificationTextFormatter
import app.persistence.dao.ChannelDao
import app.time.TimeRenderer
import io.noties.markwon.Markwon
import io.reactivex.Scheduler
import kotlin.coroutines.CoroutineContext

class ShareReceiverFactory(val fragment: ShareReceiverFragment, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when(kind) {
            0 -> {
                fragment.run {
                    ShareHeaderView(requireContext(), viewModelProperty.value)
                }
            }
            1 -> {
                fragment.run {
                    // requireActivity throws when the fragment is not attached, so the view model
                    // owner lookup never receives a null owner.
                    requireActivity()
                }
            }
            2 -> {
                fragment.run {
                    // A null or differently typed activity makes this cast throw.
                    activity as ShareReceiverActivity
                }
            }
            else -> {
                fragment.run {
                    val viewModelLazy = viewModelProperty
                    val ui = this
                    // ViewModelLazy caches its value, so the click handler and the adapter below
                    // get the same view model instance.
                    val viewModel : ShareReceiverViewModel = viewModelLazy.value
                    val hostActivity = requireActivity()
                    val appComponent = component.appComponent
                    val clickHandler = ShareChannelClickHandler(
                        ui,
                        appComponent.channelDaoProvider.get() as ChannelDao,
                        appComponent.createTaskRepository(),
                        viewModel,
                        appComponent.jobQueue.get() as Scheduler,
                        appComponent.errorHandlerProvider.get() as ErrorHandler,
                        appComponent.coroutineContextProvider.get() as CoroutineContext,
                        hostActivity
                    )
                    val adapterViewModel : ShareReceiverViewModel = viewModelLazy.value
                    val singleton = appComponent
                    val imageLoader = singleton.contactImageLoaderProvider.get() as ContactImageLoader
                    val context = requireContext()
                    val dayRenderer = ChannelDateRenderer(TimeRenderer(context), RelativeDateFormatter(context.resources))
                    val messageRenderer = PreviewMessageRenderer(NotificationTextFormatter(context.resources), context, singleton.lazyBinding78.get() as ContactUtils)
                    // Each adapter build creates its own Markwon instance from the fragment's
                    // context.
                    val markwon = Markwon.create(context)
                    // The fragment itself is passed as the lifecycle owner.
                    ShareReceiverAdapter(
                        clickHandler,
                        this@run,
                        imageLoader,
                        adapterViewModel,
                        dayRenderer,
                        messageRenderer,
                        markwon
                    )
                }
            }
        }
    }
}
