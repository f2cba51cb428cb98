package cybetor

import android.view.View
import com.quaranix.messenger.android.io.model.receive.AppResponse
import kotlinx.coroutines.launch
import app.data.PageEntity

// kind 0 toggles the page subscription, any other kind navigates with the page context
class FollowClickListener(
    private val fragment: CybeTorFragment,
    private val kind: Int
): View.OnClickListener {

    /**
     * Kind 0 is the follow button; any other kind navigates using senderId as the group context
     * id.
     */
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                with(fragment.subscriptionListener) {
                    val pageItem =
                        viewModel.pageState.value ?: PageEntity.EMPTY
                    // Mandatory pages cannot be unfollowed, so clicks on them do nothing; a
                    // missing page falls back to PageEntity.EMPTY.
                    if (!pageItem.autoSubscribe) {
                        val viewModel = viewModel
                        viewModel.launch {
                            // The coroutine reads the page state again and repeats the mandatory
                            // check itself.
                            PageSubscribeCoroutine(viewModel).run()
                        }
                    }
                }
            }
            else -> {
                with(fragment) {
                    getNavigator().navigate(
                        getRouteFactory().appRoute(AppResponse.EMPTY.copy(contextIsGroupName = "page", contextIsGroupId = senderId))
                    )
                }
            }
        }
    }
}
