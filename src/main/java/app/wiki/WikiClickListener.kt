package app.wiki

import android.view.View
import androidx.core.os.bundleOf
import com.quaranix.messenger.android.io.persistence.data.WikiArticle
import kotlinx.coroutines.launch

/**
 * Index 0 updates the article, 1 goes back, 2 opens the article picker and any other value opens
 * the author's profile.
 */
internal class WikiClickListener(owner: WikiFragment, private val index: Int) : View.OnClickListener {
    private val listener = { owner }

    override fun onClick(v: View) {
        when (index) {
            0 -> {
                val viewModel = listener().viewModel
                val article: WikiArticle? = listener().wikiArticle
                // Launched on the view model's own scope, so the update is cancelled when the view
                // model is cleared; the article is read by its id, stored or not.
                viewModel.launch {
                    viewModel.fetchArticle()
                }
            }
            1 -> { listener().activity?.onBackPressed() }
            2 -> {
                val bottomSheetDialogFragment = WikiArticlePickerDialog()
                // The picker lists the articles of this article's wiki app (WikiViewModel2's "appId" and "senderId").
                val args = listener().arguments
                bottomSheetDialogFragment.arguments = bundleOf("appId" to args?.getString("wikiAppId"), "senderId" to args?.getString("senderId"))
                bottomSheetDialogFragment.show(listener().childFragmentManager, null)
            }
            else -> {
                listener().wikiArticle?.author?.let { listener().navigator.openSender(it.toSender()) }
            }
        }
    }
}
