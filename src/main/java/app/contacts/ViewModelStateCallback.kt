/*
 * Variant 0 posts NONE, variant 1 posts DONE, and any other variant passes p0, cast to Throwable,
 * to the error handler.
 */
package app.contacts

class ViewModelStateCallback(val viewModel: ChannelViewModel, val variant: Int) : (Any?) -> Unit {
    override fun invoke(p0: Any?) {
        when (variant) {
            0 -> viewModel.channelState.postValue(BaseMessageLoader.NONE)
            1 -> viewModel.channelState.postValue(BaseMessageLoader.DONE)
            else -> viewModel.errorHandler.handle((p0 as Throwable))
        }
    }
}
