package cybetor

import android.view.View
import com.quaranix.messenger.android.io.model.receive.AppResponse

// navigates with the page context (the follow button's toggle is in CybeTorFragment)
class FollowClickListener(
    private val fragment: CybeTorFragment,
    private val kind: Int
): View.OnClickListener {

    /** Navigates using senderId as the group context id. */
    override fun onClick(v: View) {
        when (kind) {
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
