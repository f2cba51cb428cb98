package app.dashboard

import com.quaranix.messenger.android.io.persistence.data.CommunityLocalType
import kotlinx.coroutines.flow.update

class CountInvitationsJob(private val viewModel: AuthViewModel) {
    suspend operator fun invoke() {
        // Both labels below use the same count as the plural quantity; zero items still produce
        // labels.
        val invitationsItems = viewModel.communityRepository.count(
            0,
            CommunityLocalType.INVITATIONS,
        )
        val size = invitationsItems.size
        // Stored before the header so section and header reflect the same list.
        viewModel.mutableInvitationsState.update { SectionLoadState(invitationsItems, false) }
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
