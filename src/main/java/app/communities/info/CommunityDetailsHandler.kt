/*
 * Reacts to values that the details screen observes. The type number given to the constructor
 * picks one branch per instance: closing the screen, filling the member images, switching the
 * loading, empty and content views, showing join messages, or setting the title. Each branch reads
 * the activity's binding and view model at the moment it is called, so these must already exist
 * when events arrive. Type 3 ignores its event and registers a type 4 instance on the join result,
 * so join messages appear only after that registration has run.
 */
package app.communities.info

import android.view.View
import androidx.lifecycle.Observer
import app.comments.subscribe.ScreenEvent
import app.data.Community
import app.feed2.showMessage
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.feature.communities.CommunityDetailsActivity
import com.quaranix.messenger.android.io.persistence.data.CommunityMember

/**
 * Observers for the [CommunityDetailsActivity], selected by [type].
 */
class CommunityDetailsHandler(
    private val activity: CommunityDetailsActivity,
    private val type: Int,
) : (Any?) -> Unit {
    override fun invoke(event: Any?) {
        when (type) {
            0 -> {
                if (event == ScreenEvent.FINISH) {
                    activity.finish()
                }
            }
            1 -> {
                activity.binding.run {
                    // Only members that have an image URL are passed on. The total count comes
                    // from the community's member count, or 0 while no community is loaded, so it
                    // can be larger than the number of images.
                    memberImages.addImages((event as List<CommunityMember>).filter { it.user.imageUrl != null }.map { it.user.imageUrl ?: "" }, (activity.viewModel.community.value as Community?)?.memberCount ?: 0)
                }
            }
            2 -> {
                val state = event as ApplicationComponent
                activity.binding.run {
                    // Loading with no content shows only the spinner. Finished loading with no
                    // content shows the empty view. Any state that has content shows the member
                    // images.
                    when {
                        state.isLoading && !state.hasContent -> {
                            loadingView.visibility = View.VISIBLE
                            memberImages.visibility = View.GONE
                        }
                        !state.isLoading && !state.hasContent -> {
                            loadingView.visibility = View.GONE
                            emptyView.visibility = View.VISIBLE
                            memberImages.visibility = View.GONE
                        }
                        else -> {
                            loadingView.visibility = View.GONE
                            emptyView.visibility = View.GONE
                            memberImages.visibility = View.VISIBLE
                        }
                    }
                }
            }
            3 -> {
                activity.viewModel.joinResult.observe(activity, Observer(CommunityDetailsHandler(activity, 4)))
            }
            4 -> {
                activity.showMessage(event as String)
            }
            else -> {
                activity.binding.titleView.run {
                    text = event as String?
                    setTextColor(context.getColor(R.color.text_color))
                }
            }
        }
    }
}
