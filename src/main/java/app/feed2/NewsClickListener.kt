/*
 * The article is read from the view model when the tap comes, so a tap before it has loaded does
 * nothing.
 */
package app.feed2

import android.content.Intent
import android.view.View
import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum

/** The article's footer actions: 4 likes the article, 5 shares it; 3 (translate) has no action in the files. */
class NewsClickListener(private val fragment: BaseMessageLoader, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val news = fragment.viewModel.mergedItems.value?.data ?: return
        when (mode) {
            // The like goes out with the article's id, an empty sender id when it has none, and
            // the article itself.
            4 -> fragment.viewModel.submitItem(TargetTypeEnum.BLOG_ARTICLE, news.id, news.senderId.orEmpty(), true, null, news)
            5 -> fragment.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, news.title), null))
        }
    }
}
