/*
 * Turns a shared link into either a blog or a single post. It loads the timeline item for the link
 * on the IO context and picks the navigator route from the item's type. A null or failed response
 * shows a not-found error, and exceptions go to the error channel.
 */
package app.actions

import app.camera.WorkplaceLinks
import app.data.NewsItem
import app.ui.showError
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.io.model.receive.TimelineItemResponse
import com.quaranix.messenger.android.io.model.receive.TimelineItemType
import kotlinx.coroutines.withContext

class OpenBlogAction(
    private val viewModel: ChannelGroupDetailsViewModel,
    private val input: String,
    private val navigateToComments: Boolean?,
    private val sharedLink: String
) {
    suspend operator fun invoke() {
        try {
            val res = withContext(viewModel.ioContext) { LoadPagesAction(input, viewModel).invoke() }
            if (res != null && res.status.isSuccessful) {
                // The cast yields null for a null body. A body of another type throws, and the
                // catch block handles it.
                val tlItem = res.body as TimelineItemResponse?
                if (tlItem?.itemType == TimelineItemType.BLOG) {
                    // Blog posts open the blog itself, built from the article's author
                    val feedItem = tlItem.data?.article?.target?.author
                    // Missing author fields become empty strings, so NewsItem always receives
                    // non-null values.
                    viewModel.navigator.openBlog(
                        blog = NewsItem(
                            feedItem?.name.orEmpty(),
                            feedItem?.avatar.orEmpty(),
                            feedItem?.id.orEmpty(),
                        ),
                        navigateToComments = navigateToComments,
                        sharedLink = sharedLink
                    )
                } else {
                    // Any non-blog type, including a null item, opens a post by the link's last
                    // path segment. The story flag is true only for STORY_POST.
                    viewModel.navigator.openPost(
                        WorkplaceLinks.getLastPathSegment(input),
                        navigateToComments,
                        tlItem?.itemType == TimelineItemType.STORY_POST,
                        sharedLink
                    )
                }
            } else {
                viewModel.context.showError(R.string.blog_not_found_error)
            }

        } catch (e: Exception) {
            viewModel.errors.post(e)
        }
    }
}
