/*
 * Requests events with the PENDING status, and treats an IOException or a missing body as an empty
 * list. It then clears the loading flag, stores the events in the section state and sets the
 * header's pending labels from their count.
 */
package app.dashboard

import com.quaranix.messenger.android.io.model.EventStatus
import java.io.IOException
import kotlinx.coroutines.flow.update

class CountPendingJob(private val viewModel: DashboardViewModel) {
    suspend operator fun invoke() {
        val countItems = try {
            viewModel.eventRepository.coyoApi
                .getEvents(EventStatus.PENDING.name, 0).body()?.content.orEmpty()
        } catch (e: IOException) {
            emptyList()
        }
        // The labels count only the items in this one response, not a total held by the server.
        val size = countItems.size
        viewModel.loadingLiveData.postValue(false)
        viewModel.sectionState.update { SectionUiState(countItems, false) }
        viewModel.headerState.update {
            it.copy(
                pendingLabel = viewModel.getString(size, resId = 2131820549, quantity = size),
                pendingCountLabel = viewModel.getString(size, resId = 2131820550, quantity = size),
            )
        }
    }
}
