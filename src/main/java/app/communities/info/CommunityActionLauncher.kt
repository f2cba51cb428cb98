/*
 * Serves as a no-argument callback. Each call launches a join of the captured community in the
 * activity's view model coroutine scope, then feeds the result into that view model's navigation
 * or finish event sources. Repeated calls start separate, independent joins.
 */
package app.communities.info

import app.comments.subscribe.ScreenEvent
import app.data.Community
import com.quaranix.messenger.android.io.persistence.data.MembershipStatus
import com.quaranix.messenger.android.feature.communities.CommunityDetailsActivity
import kotlinx.coroutines.launch

class CommunityActionLauncher(
    private val activity: CommunityDetailsActivity,
    private val community: Community
) : () -> Unit {

    override fun invoke() {
        val viewModel = activity.viewModel
        viewModel.launch {
            viewModel.communityRepository.joinCommunity(community)
                .also {
                    // Only a completed join is forwarded as navigation; any other result closes
                    // the screen only for a non-public community.
                    if (it.membershipStatus == MembershipStatus.APPROVED) {
                        // Observers of navigationEvent receive the whole join result, not just its
                        // status.
                        viewModel.navigationEvent.value = it
                    } else if (!community.communityIsPublic) {
                        viewModel.finishEvent.value = ScreenEvent.FINISH
                    }
                }
        }
    }
}
