/*
 * Binds the article screen of a message loader fragment from view model data, with one of three
 * jobs picked by mode. For a successful load it stores a NewsEntity, fills the header, teaser and
 * author, sets availability, configures an attached comments fragment, may open comments, and
 * wires the translate button, footer actions and podcast button; an error load only marks the
 * article unavailable. Mode 1 toggles the toolbar subtitle and is reached again through the
 * header-state observer that mode 0 registers, while the remaining mode binds the page or
 * community sender.
 */
package app.feed2

import android.content.res.Configuration
import android.view.View
import android.widget.ImageView
import app.articles.FooterStateObserver
import app.camera.ViewUtils
import app.likes.ObserverWrapper
import app.content.ErrorState
import app.content.Resource
import app.content.SuccessState
import app.data.NewsItem
import app.data.BlogInfo as Sender
import app.persistence.schema.NewsEntity
import util.ViewAnimUtils
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.feature.home.news.CommentsFragment
import databinding.NewsHeaderBinding
import kotlinx.coroutines.launch

/**
 * Mode 0 renders a loaded news state, mode 1 sets the toolbar subtitle from a flag,
 * any other mode shows the sender of the page or community group.
 */
class NewsStateHandler(
    val fragment: BaseMessageLoader,
    val binding: NewsHeaderBinding,
    val mode: Int
) : (Any?) -> Any? {

    /**
     * Secondary constructor with the arguments in the other order that fixes mode to 1, the
     * toolbar-subtitle case.
     */
    constructor(binding: NewsHeaderBinding, fragment: BaseMessageLoader) : this(fragment, binding, 1)

    /**
     * Declared as returning Any?, but the only return is Unit, so callers use it purely for its
     * side effects.
     */
    override fun invoke(p1: Any?): Any {
        when (mode) {
            0 -> {
                // A value that isn't a Resource throws ClassCastException here; resources that are
                // neither ErrorState nor SuccessState are ignored.
                val state = p1 as Resource<*>
                if (state is ErrorState) {
                    fragment.showUnavailable(true)

                } else if (state is SuccessState<*>) {
                    val viewModel = fragment.viewModel
                    val currentTimeMillis = System.currentTimeMillis()
                    // The viewed event is launched through the view model only when the analytics
                    // license is available, carrying the time captured just before.
                    if (viewModel.sharedPrefsStorage.isAnalyticsLicenseAvailable()) {
                        viewModel.launch(block = NewsViewedCoroutine(viewModel, currentTimeMillis))
                    }

                    // A success carrying null data skips all of the binding below and leaves the
                    // screen as it was.
                    val news = state.data as NewsItem?
                    if (news != null) {
                        // These three are read before showNews and are used later to decide
                        // whether to open the comments.
                        val commentsClosed = news.commentsFrozen
                        val permissions = news.permissions
                        val commentsAllowed = news.commentsEnabled
                        // The entity is replaced with one built from the loaded item, so the
                        // blocks that read it below always have it.
                        fragment.newsEntity = NewsEntity(news)
                        fragment.showNews(news)

                        binding.articleContent.visibility = if (fragment.viewModel.showHeader) View.VISIBLE else View.GONE

                        // The whole header block, including the date, title, teaser image, teaser
                        // text and author, runs only when showHeader is true.
                        if (fragment.viewModel.showHeader) {
                            val headerBinding = fragment.binding
                            fragment.newsEntity?.let {
                                val item = it.news
                                val date = headerBinding.articleDate
                                val publishDate = item.publishDate
                                val translatedTitle = item.translatedTitle
                                val formattedDate =
                                    if (publishDate != null) ViewUtils.formatDate(publishDate) else null
                                // A missing publish date clears the date text instead of leaving
                                // an earlier value in place.
                                date.text = formattedDate ?: ""
                                // The translated title wins only when a translation is displayed
                                // and the translated title is non-empty; otherwise the original
                                // title shows.
                                headerBinding.articleTitle.text =
                                    if (!item.isTranslationDisplayed || translatedTitle.isNullOrEmpty()) item.title else translatedTitle
                            }

                            val imageBinding = fragment.binding
                            val root = imageBinding.root
                            val teaserImage = imageBinding.articleTeaserImage
                            val context = root.context
                            // Screens with a diagonal of at least 7 inches get a taller teaser image
                            val displayMetrics = context.resources.displayMetrics
                            // Physical size in inches is pixels divided by dots per inch; e.g.
                            // 1200x1920 px at 200 dpi gives 6 by 9.6 inches, a diagonal of about
                            // 11.3, which passes the check below.
                            val widthInches = displayMetrics.widthPixels / displayMetrics.xdpi
                            val heightInches = displayMetrics.heightPixels / displayMetrics.ydpi

                            if (Math.sqrt((heightInches * heightInches + widthInches * widthInches).toDouble()) >= 7.0) {
                                // 250 dp in pixels, e.g. 500 px at density 2.0; on smaller screens
                                // the layout's own height and scale type are left untouched.
                                val height = (250 * fragment.resources.displayMetrics.density).toInt()
                                val layoutParams = teaserImage.layoutParams
                                layoutParams.height = height
                                teaserImage.layoutParams = layoutParams
                                // In landscape the image is stretched to fill its bounds; in
                                // portrait it is center-cropped.
                                if (fragment.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                    teaserImage.scaleType = ImageView.ScaleType.FIT_XY
                                } else {
                                    teaserImage.scaleType = ImageView.ScaleType.CENTER_CROP
                                }
                            }

                            val teaserImageId = news.teaserImageWideFileId
                            // The image is shown only when showTeaserWithText is exactly true and
                            // a wide file id exists; a null url still makes the view visible but
                            // loads no new image.
                            if (news.showTeaserWithText == true && !teaserImageId.isNullOrEmpty()) {
                                news.teaserImageWideUrl?.let {
                                    fragment.imageLoader.loadImageUrl(it).into(teaserImage)
                                }

                                teaserImage.visibility = View.VISIBLE

                            } else {
                                teaserImage.visibility = View.GONE
                            }

                            val teaserBinding = fragment.binding
                            fragment.newsEntity?.let {
                                val item = it.news
                                val hasTeaser = item.showTeaserWithText
                                val translatedTeaser = item.translatedTeaserText
                                // A null flag counts as false and hides both the teaser text and
                                // its divider.
                                if (hasTeaser == true) {
                                    teaserBinding.articleTeaser.text =
                                        if (!item.isTranslationDisplayed || translatedTeaser.isNullOrEmpty()) item.teaserText else translatedTeaser
                                    teaserBinding.articleTeaserDivider.visibility = View.VISIBLE
                                    teaserBinding.articleTeaser.visibility = View.VISIBLE
                                } else {
                                    teaserBinding.articleTeaser.visibility = View.GONE
                                    teaserBinding.articleTeaserDivider.visibility = View.GONE
                                }
                            }

                            // When there is no author, or it converts to no sender, the author
                            // view's visibility is not changed here.
                            news.author?.toSender()?.let { sender ->
                                val authorBinding = fragment.binding
                                val imageLoader = fragment.imageLoader
                                val avatar = sender.imageUrls.avatar
                                val avatarBinding = authorBinding.articleAuthorAvatar

                                // Passes the avatar url, the color, the initials (empty when null)
                                // and both target views to the image loader.
                                imageLoader.showImageOrInitials(
                                    avatar,
                                    sender.color,
                                    sender.displayNameInitials.orEmpty(),
                                    avatarBinding.avatarImage,
                                    avatarBinding.avatarInitials
                                )
                                authorBinding.articleAuthorName.text = sender.displayName
                                val authorView = authorBinding.articleAuthor
                                authorView.visibility = View.VISIBLE
                                // The author view uses click-handler mode 0, while the sender
                                // binding further down uses mode 1.
                                authorView.setOnClickListener(NewsItemClickHandler(fragment, sender, 0))

                            }
                        }

                        // Unpublished news is marked unavailable even after a successful load.
                        if (news.published) {
                            fragment.showUnavailable(false)

                        } else {
                            fragment.showUnavailable(true)

                        }

                        // Comments are configured only when a CommentsFragment already sits in the
                        // feature container; a fragment of another type there makes this cast
                        // throw.
                        val commentsFragment =
                            fragment.childFragmentManager.findFragmentById(R.id.featureContainer) as CommentsFragment?
                        if (commentsFragment != null) {
                            commentsFragment.setCommentable(news)
                            fragment.updateComments()
                            // The attach button is hidden whenever chat file upload is blocked.
                            commentsFragment.binding.inputBox.binding.attachButton.visibility =
                                if (!commentsFragment.featureManager.sharedPrefsStorage.isChatFileUploadBlocked) View.VISIBLE else View.GONE
                        }

                        // All three checks need exactly true, so a null counts as no; with
                        // comments enabled and permitted but frozen, the call gets true as its
                        // second argument and false as its third.
                        if (fragment.viewModel.shouldOpenComments == true && commentsAllowed == true && permissions?.comment == true) {
                            fragment.linkOpener.openComment(
                                news.id,
                                commentsClosed == true,
                                commentsAllowed == true
                                        && permissions?.comment == true && commentsClosed == false
                            )
                            // Reset so that a later reload of the state does not open the comments
                            // again.
                            fragment.viewModel.shouldOpenComments = false
                        }

                        // scrollToComments runs 100 ms later through the scroll view's message
                        // queue, after the bindings above have been applied.
                        fragment.binding.articleScroll.postDelayed({
                            fragment.scrollToComments()
                        }, 100L)

                        // Each successful load registers a new observer, and each one forwards to
                        // a fresh mode-1 handler.
                        fragment.viewModel.headerState.observe(
                            fragment.viewLifecycleOwner,
                            ObserverWrapper<Boolean?>(10) { NewsStateHandler(fragment, binding, 1)(it) }
                        )

                        val translateButton = binding.translateButton
                        // Visible only when the JIT translation flag is on and at least one of the
                        // title, teaser or content is translatable.
                        ViewAnimUtils.setVisible(
                            translateButton,
                            fragment.viewModel.sharedPrefsStorage.isBlogArticleJITTranslationEnabled &&
                                    (news.isTitleTranslatable || news.isTeaserTranslatable || news.isContentTranslatable)
                        )
                        // One of two string resources, chosen by whether a translation is
                        // currently displayed.
                        translateButton.text =
                            if (news.isTranslationDisplayed) fragment.getString(2131952705) else fragment.getString(2131952843)
                        translateButton.setOnClickListener(NewsClickListener(fragment, 3))

                        val footer = binding.articleFooter
                        footer.primaryAction.setOnClickListener(NewsClickListener(fragment, 4))
                        footer.secondaryAction.setOnClickListener(NewsClickListener(fragment, 5))

                        // Footer state updates go through FooterStateObserver, which is also
                        // registered again on every successful load.
                        fragment.viewModel.stateSource.observe(
                            fragment.viewLifecycleOwner,
                            ObserverWrapper<PodcastUiModel>(10, FooterStateObserver(footer, 11))
                        )

                        footer.podcastButton.apply {
                            // The preference defaults to false, so the podcast button stays hidden
                            // until that preference is set.
                            visibility = if (fragment.viewModel.sharedPrefsStorage.preferences.getBoolean("article_podcast", false)) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                        }
                    }
                }
            }
            1 -> {
                // Only an explicit true hides the subtitle; both null and false show the string
                // resource.
                val hideSubtitle = p1 as Boolean?
                val toolbar = binding.toolbar
                var subtitle = ""
                if (hideSubtitle != true) {
                    subtitle = fragment.getString(2131951698)
                }
                toolbar.subtitle = subtitle
            }
            else -> {
                // A null sender leaves the page and community views unchanged.
                val sender = p1 as Sender?
                if (sender != null) {
                    val imageLoader = fragment.imageLoader
                    val avatar = sender.imageUrls.avatar
                    val color = sender.color
                    val initials = sender.displayNameInitials.orEmpty()
                    // The avatar views come from the fragment's binding, while the name and the
                    // group come from this handler's own binding.
                    val avatarImage = fragment.binding.pageCommunityAvatar.avatarImage
                    imageLoader.showImageOrInitials(
                        avatar,
                        color,
                        initials,
                        avatarImage,
                        fragment.binding.pageCommunityAvatar.avatarInitials
                    )
                    binding.pageCommunityName.text = sender.displayName
                    val group = binding.pageCommunityGroup
                    group.setOnClickListener(NewsItemClickHandler(fragment, sender, 1))
                }
            }
        }

        return Unit
    }

}
