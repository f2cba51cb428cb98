/*
 * Shows one wiki article from the view model. An article observer fills the title and author, and
 * an info observer fills the text. Four click listeners, each built with a kind number, serve the
 * author row and the three buttons. The views exist only as children of one vertical LinearLayout,
 * so onViewCreated finds them by position.
 */
package app.wiki

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.quaranix.messenger.android.io.persistence.data.WikiArticle
import app.actions.Navigator
import com.quaranix.messenger.android.R
import login.BaseFragment

/**
 * One wiki article of a wiki app (its id comes in the "wikiAppClickedWikiId" argument); shows the
 * article's title and author as the stored article changes, and its text.
 */
class WikiFragment : BaseFragment() {

    /**
     * Created on first access and scoped to this fragment, so it outlives view recreation.
     */
    val viewModel: WikiViewModel by viewModels()

    /** The article shown, once loaded. */
    var wikiArticle: WikiArticle? = null

    /** The host activity's navigator (FragmentInjector sets it). */
    lateinit var navigator: Navigator

    /** The article's title, its author (a tap opens the profile), its text and its controls: the article picker, update (read it again) and back. */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            // Children 0, 1 and 2 are found by index in onViewCreated, so reordering these addView
            // calls breaks those casts.
            addView(TextView(context))
            addView(TextView(context).apply { setOnClickListener(WikiClickListener(this@WikiFragment, 3)) })
            addView(TextView(context))
            addView(Button(context).apply {
                text = getString(R.string.search_filter_wiki_articles)
                // The number passed to each WikiClickListener picks its action, so it must stay
                // paired with the button's label.
                setOnClickListener(WikiClickListener(this@WikiFragment, 2))
            })
            addView(Button(context).apply {
                text = getString(R.string.wiki_article_update)
                setOnClickListener(WikiClickListener(this@WikiFragment, 0))
            })
            addView(Button(context).apply {
                text = getString(R.string.back)
                setOnClickListener(WikiClickListener(this@WikiFragment, 1))
            })
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed and adds no
        // second observer when the view is rebuilt.
        viewModel.articleLiveData.observe(viewLifecycleOwner) {
            // Null until the first emission, and again if the article goes away; both texts then
            // clear.
            wikiArticle = it
            ((view as ViewGroup).getChildAt(0) as TextView).text = it?.title
            (view.getChildAt(1) as TextView).text = it?.author?.displayName
        }
        // The article's text, as the view model's info gives it once the article is read.
        viewModel.infoLiveData.observe(viewLifecycleOwner) { ((view as ViewGroup).getChildAt(2) as TextView).text = it }
    }

    /** Whether the fragment used the back press itself; it holds no view that back closes. */
    fun handleBackPress(): Boolean = false
}
