package app.wiki

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.quaranix.messenger.android.io.persistence.data.WikiArticle
import login.BaseFragment

/**
 * One wiki article of a wiki app (its id comes in the "wikiAppClickedWikiId" argument); shows the
 * article's title as the stored article changes.
 */
class WikiFragment : BaseFragment() {

    val viewModel: WikiViewModel by viewModels()

    /** The article shown, once loaded. */
    var wikiArticle: WikiArticle? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.articleLiveData.observe(viewLifecycleOwner) {
            wikiArticle = it
            (view as TextView).text = it?.title
        }
    }

    /** Whether the fragment used the back press itself; it holds no view that back closes. */
    fun handleBackPress(): Boolean = false
}
