package app.sharereceiver

import com.quaranix.messenger.android.feature.sharereceiver.ShareReceiverActivity
import com.google.android.gms.internal.measurement.f1_2
import app.format2.RelativeDateFormatter

class ShareReceiverFactory(val fragment: ShareReceiverFragment, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        // Kind 0 builds the header decoration, 1 the host activity, 2 the activity cast to
        // ShareReceiverActivity, and anything else the adapter.
        return when(kind) {
            0 -> {
                fragment.run {
                    ShareHeaderView(requireContext(), viewModelProperty.value)
                }
            }
            1 -> {
                fragment.run {
                    requireActivity()
                }
            }
            2 -> {
                fragment.run {
                    // activity is nullable, so this cast throws when the fragment is detached or
                    // hosted by another activity type.
                    activity as ShareReceiverActivity
                }
            }
            else -> {
                fragment.run {
                    val viewModelLazy = viewModelProperty
                    val adapterFactory = shareReceiverChannelsAdapterFactory
                    val clickHandlerFactory = shareToChannelClickedHandlerFactory
                    val ui = channelUi
                    val viewModel : ShareReceiverViewModel = viewModelLazy.value
                    val hostActivity = requireActivity()
                    val appComponent = clickHandlerFactory.component.appComponent
                    // The click handler is given the host activity, which the lifecycle callbacks
                    // later compare against a stopping activity.
                    val clickHandler = ShareChannelClickHandler(
                        ui,
                        appComponent.channelDao(),
                        appComponent.attachmentDaoWrapper(),
                        viewModel,
                        appComponent.schedulerProvider.get(),
                        appComponent.errorHandlerProvider.get(),
                        appComponent.coroutineContextProvider.get(),
                        hostActivity
                    )
                    val adapterViewModel : ShareReceiverViewModel = viewModelLazy.value
                    val component = adapterFactory.component
                    val singleton = component.appComponent
                    val clientConfig = component.clientConfig
                    val imageLoader = singleton.imageLoaderProvider.get()
                    val dateSettings = clientConfig.activityComponent.dateSettingsProvider.get()
                    val context = clientConfig.retainedComponent.appComponent.contextModule.context
                    val dayRenderer = f1_2(dateSettings, RelativeDateFormatter(context.resources))
                    val messageRenderer = clientConfig.messageRenderer()
                    val markwon = singleton.markwonProvider.get()
                    // this@run is the fragment itself, passed as the adapter's lifecycle owner.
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
