/*
 * Requests communities filtered by membershipStatus=INVITED, and treats an IOException or a
 * missing body as an empty list. It then stores them as the invitations section and sets both
 * header invitation labels from their count.
 */
package app.dashboard

import java.io.IOException
import kotlinx.coroutines.flow.update

class CountInvitationsJob(private val viewModel: DashboardViewModel) {
    suspend operator fun invoke() {
        val invitationsItems = try {
            viewModel.communityRepository.coyoApi
                .getCommunities(0, 20, "membershipStatus=INVITED").body()?.content.orEmpty()
        } catch (e: IOException) {
            emptyList()
        }
        val size = invitationsItems.size
        // Unlike the pending and people jobs, this job never posts to the loading flag. A failed
        // call still writes a section with no items and labels for quantity 0.
        viewModel.invitationsState.update { SectionUiState(invitationsItems, false) }
        viewModel.headerState.update {
            it.copy(
                invitationsLabel = viewModel.getString(
                    size,
                    resId = 2131820549,
                    quantity = size,
                ),
                invitationsCountLabel = viewModel.getString(size, resId = 2131820550, quantity = size),
            )
        }
    }
}
