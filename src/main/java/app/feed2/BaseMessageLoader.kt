/*
 * A fragment on the news_header layout that shows one blog article. When its view is made, it
 * reads the tapped item from its arguments, feeds the shared, activity-scoped NewsViewModel's
 * mergedItems to a NewsStateHandler, and wires the podcast button. The public show, update and
 * scroll methods change single parts of the screen and need the view to exist.
 */
package app.feed2

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import app.actions.Navigator
import app.base.ChatScreen
import app.data.NewsItem
import app.images.ContactImageLoader
import app.persistence.schema.NewsEntity
import com.quaranix.messenger.android.R
import databinding.NewsHeaderBinding
import javax.inject.Inject
import login.BaseFragment
import viewbinding.viewBinding
import kotlinx.coroutines.launch

/**
 * A blog article's screen (BlogArticlesActivity opened with the `newsItem` extra): NewsStateHandler
 * renders the loaded article into [binding]; the listen button plays its audio (NewsViewModel's
 * PodcastAudioLaunchContinuation).
 */
class BaseMessageLoader : BaseFragment(R.layout.news_header) {

    @Inject
    lateinit var imageLoader: ContactImageLoader

    /** The activity's model, which reads the article from the activity's launch extras. */
    val viewModel: NewsViewModel by activityViewModels()

    val binding: NewsHeaderBinding by viewBinding(NewsHeaderBinding::bind)

    /** The shown article: the tapped row's until the stored one arrives. */
    var newsEntity: NewsEntity? = null

    /** The screen that hosts the article; a host of another kind throws. */
    fun requireMainActivity(): ChatScreen = requireActivity() as ChatScreen

    /** Opens links in the host screen. */
    val linkOpener: Navigator
        get() = requireMainActivity().navigator

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The argument is a NewsItem turned into a NewsEntity; with no arguments or no newsItem
        // entry, newsEntity stays null.
        newsEntity = (arguments?.getSerializable("newsItem") as NewsItem?)?.let(::NewsEntity)
        val stateHandler = NewsStateHandler(this, binding, 0)
        // Observed with the view's lifecycle owner, so updates stop when the view is destroyed,
        // and a recreated view starts observing afresh.
        viewModel.mergedItems.observe(viewLifecycleOwner) { stateHandler(it) }
        // The listen button plays the article's audio, or pauses it while it plays.
        binding.articleFooter.podcastButton.setOnClickListener {
            // isPlaying is read from the bound service; while the service is not bound yet the
            // check gives false, so the tap starts playback instead of pausing.
            if (viewModel.mediaPlaybackServiceStarter.service?.player?.isPlaying == true) viewModel.launch { PausePlaybackJob(viewModel).run() }
            else PodcastAudioLaunchContinuation(viewModel)()
        }
    }

    fun showUnavailable(unavailable: Boolean) {
        // GONE rather than INVISIBLE, so the hidden notice takes no space.
        binding.articleUnavailable.visibility = if (unavailable) View.VISIBLE else View.GONE
    }

    /** The article's blog names the screen. */
    fun showNews(news: NewsItem) {
        binding.toolbar.title = news.senderName
    }

    /** Shows the comments under the article once they are set to it. */
    fun updateComments() {
        // requireView throws when called before the view exists or after it is destroyed, so this
        // must run while the view is alive.
        requireView().requireViewById<View>(R.id.featureContainer).visibility = View.VISIBLE
    }

    /** Scrolls to the comments under the article, when it holds them. */
    fun scrollToComments() {
        // With no child fragment in the container there are no comments to reach, so nothing
        // scrolls.
        if (childFragmentManager.findFragmentById(R.id.featureContainer) == null) return
        // Smooth-scrolls the article to the container's top edge.
        binding.articleScroll.smoothScrollTo(0, requireView().requireViewById<View>(R.id.featureContainer).top)
    }
}
