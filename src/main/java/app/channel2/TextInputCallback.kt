package app.channel2

internal class TextInputCallback(private val lifecycleObserver: ChannelLifecycleObserver, private val action: Int)
    : (String) -> Unit {

    /**
     * Action 0 handles typing; any other value saves the text as the channel's draft at once.
     */
    override operator fun invoke(input: String) {
        when (action) {
            0 -> {
                // Typing counts as user activity before the text goes to the draft subject.
                lifecycleObserver.channelActivity.onUserInteraction()
                // Typing only feeds the draft subject instead of pushing every change to the view model
                lifecycleObserver.draftSubject.onNext(input)
            }
            else -> lifecycleObserver.viewModel.saveDraft(lifecycleObserver.channelId, input.toString())
        }
    }
}
