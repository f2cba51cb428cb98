/*
 * Runs the view model's reload loop, suspending until that call returns.
 */
package app.feed2

class RefreshPodcastContinuation (
    private val viewModel: NewsViewModel
) {
    suspend operator fun invoke() {
        viewModel.reloadLoop()
    }
}
