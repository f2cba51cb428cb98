package app.communities.info

import app.comments.subscribe.ScreenEvent
import app.content.JoinStatus
import app.data.Community
import com.quaranix.messenger.android.feature.communities.CommunityDetailsActivity
import kotlinx.coroutines.launch

class CommunityActionLauncher(
    private val activity: CommunityDetailsActivity,
    private val community: Community
) : () -> Unit {

    override fun invoke() {
        val viewModel = activity.getViewModel()
        // The join runs in the view model's scope, so it is cancelled with that scope rather than
        // with the activity.
        viewModel.launch {
            viewModel.communityRepository.joinCommunity(community)
                .also {
                    // Only a result equal to JoinStatus is forwarded as navigation; any other
                    // result closes the screen only for a non-public community.
                    if (it == JoinStatus) {
                        viewModel.navigationEvent.value = it
                    } else if (!community.isPublic) {
                        viewModel.finishEvent.value = ScreenEvent.FINISH
                    }
                }
        }
    }
}
