/*
 * Verifies that a page fetch succeeds on the IO context before opening that page. A failed status
 * shows a generic error, and any thrown exception is posted to the view model's error channel.
 */
package app.actions

import app.ui.showError
import com.quaranix.messenger.android.R
import kotlinx.coroutines.withContext

class CheckAndOpenAction(
    private val input: String,
    private val viewModel: ChannelGroupDetailsViewModel
) {
    suspend operator fun invoke() {
        try {
            val res = withContext(viewModel.ioContext) {
                FetchPageUseCase(viewModel).execute(input)
            }
            if (res.status.isSuccessful) {
                viewModel.navigator.openPage(input)
            } else {
                viewModel.context.showError(R.string.unexpected_error_message)
            }
        } catch (e: Exception) {
            viewModel.errors.post(e)
        }
    }
}
