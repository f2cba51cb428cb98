/*
 * Opens a profile timeline only after the profile id from the link resolves to a contact.
 * Otherwise it shows a generic error.
 */
package app.actions

import app.camera.WorkplaceLinks
import app.ui.showError
import com.quaranix.messenger.android.R
import kotlinx.coroutines.withContext

class OpenTimelineAction(
    private val input: String,
    private val viewModel: ChannelGroupDetailsViewModel
) {
    suspend operator fun invoke() {
        val contact = withContext(viewModel.ioContext) { FetchTimelineAction(input, viewModel).invoke() }
        if (contact != null) {
            // The profile id is parsed from the input again, the same way FetchTimelineAction
            // parsed it.
            viewModel.navigator.openTimeline(WorkplaceLinks.getProfileId(input))
        } else {
            viewModel.context.showError(R.string.unexpected_error_message)
        }

    }
}
