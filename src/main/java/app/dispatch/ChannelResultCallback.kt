/*
 * Acts as the success or the error consumer of a channel repository call, depending on variant.
 * Success variants only check that the result is a ChannelResponse, throwing on any other value,
 * and then post false to loading. Error variants pass the Throwable to errorHandler and leave
 * loading as it is.
 */
package app.dispatch

import com.quaranix.messenger.android.io.model.receive.ChannelResponse

// Variants 1, 2 and 4 report an error; the others end the loading state.
class ChannelResultCallback(val viewModel: ChannelSettingsViewModel, val variant: Int) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        when (variant) {
            0 -> {
                result as ChannelResponse
                viewModel.loading.postValue(false)
            }
            1 -> {
                viewModel.errorHandler.handle(result as Throwable)
            }
            2 -> {
                viewModel.errorHandler.handle(result as Throwable)
            }
            3 -> {
                result as ChannelResponse
                viewModel.loading.postValue(false)
            }
            4 -> {
                viewModel.errorHandler.handle(result as Throwable)
            }
            else -> {
                result as ChannelResponse
                viewModel.loading.postValue(false)
            }
        }
    }
}
