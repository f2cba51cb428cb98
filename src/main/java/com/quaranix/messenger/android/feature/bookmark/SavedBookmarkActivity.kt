package com.quaranix.messenger.android.feature.bookmark

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import bookmarks.BookmarkItemsAdapter
import app.bookmarks.BookmarkListViewModel
import bookmarks.BookmarkScreenCallbacks
import app.bookmarks.InjectableActivity
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.io.model.receive.TimelineItemType.BLOG
import com.quaranix.messenger.android.io.model.receive.TimelineItemType.COMMUNITY
import com.quaranix.messenger.android.io.model.receive.TimelineItemType.EVENT
import com.quaranix.messenger.android.io.model.receive.TimelineItemType.PAGE
import com.quaranix.messenger.android.io.model.receive.TimelineItemType.POST
import com.quaranix.messenger.android.io.model.receive.TimelineItemType.WIKI
import com.google.android.material.appbar.AppBarLayout
import databinding.ActivitySavedBookmarksBinding
import databinding.ViewDetailScreenToolbarBinding
import di.ViewModelFactory
import app.feed2.PairListener
import javax.inject.Inject
import app.dispatch.StringCallback
import listeners.BookmarkItemListener
import app.reactions2.BookmarkListener
import app.websocket.MimeTypeGuesser
import app.data.BlogInfo
import app.data.BookmarkEntity
import app.data.NewsItem
import news.NewsItemSchema
import photos.PhotoDetailCallback
import ui.onClick
import viewbinding.viewBinding

class SavedBookmarkActivity : InjectableActivity(0),
    BookmarkItemListener, PhotoDetailCallback, PairListener, StringCallback, BookmarkScreenCallbacks, BookmarkListener {

    val binding by viewBinding(ActivitySavedBookmarksBinding::bind)
    val toolbarBinding by viewBinding(ViewDetailScreenToolbarBinding::bind)
    val viewModel by viewModels<BookmarkListViewModel> { viewModelFactory }

    /**
     * Lazy, so the adapter is built on first access in onCreate. At construction time the injected
     * mimeTypeGuesser is not yet assigned.
     */
    private val adapter by lazy {
        BookmarkItemsAdapter(this, this, this, this, mimeTypeGuesser)
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var mimeTypeGuesser: MimeTypeGuesser


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.tracker.trackScreen("Bookmarks")
        // Show the spinner before the first load; the busy observer below turns it off when
        // loading finishes.
        binding.swipeRefreshLayout.isRefreshing = true

        setSupportActionBar(toolbarBinding.toolbar)
        supportActionBar?.title = null

        val params = toolbarBinding.toolbar.layoutParams as AppBarLayout.LayoutParams
        params.scrollFlags =
            AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS

        toolbarBinding.title.run {
            text = getString(R.string.title_bookmarks)
        }


        toolbarBinding.detailScreenToolbarBack.setOnClickListener { finish() }

        binding.list.adapter = adapter

        // First load. Pull-to-refresh calls the same method, so both paths give the same result.
        viewModel.countBookmarks()
        viewModel.openPage.observe(this) { openBookmarkItem(it) }
        // Any change in the count redraws the whole list rather than single rows.
        viewModel.bookmarkCount.observe(this) { adapter.notifyDataSetChanged() }

        initRefreshLayout()
        viewModel.busy.observe(this) { binding.swipeRefreshLayout.isRefreshing = it }
        toolbarBinding.detailScreenToolbarBack.onClick { onBackPressedDispatcher.onBackPressed() }
        // The callback is created disabled. handleOnBackPressed runs only after it is enabled;
        // until then back presses get the dispatcher's default handling.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                finish()
            }
        })

    }

    private fun initRefreshLayout() {
        binding.swipeRefreshLayout.run {
            setColorSchemeColors(context.getColor(2131099675))
            setOnRefreshListener { viewModel.countBookmarks() }
        }
    }

    override fun onBookmarksUpdated(id: Int, list: MutableList<BookmarkEntity>) {
        navigator.openPhotoDetail(id, list)
    }

    override fun onBookmarkRemoved(sender: BlogInfo) {
        navigator.notifyBlogRemoved(sender)
    }

    /**
     * Routes by timeline item type. Any type not listed falls through to opening a post by postId.
     */
    fun openBookmarkItem(item: BookmarkEntity) {
        val type = item.timelineItemType

        if (type == WIKI) {
            val serviceTarget = navigator.getServiceTarget(item.targetOrReference?.articleTarget?.articleInfo)
            deepLinkRouter.handleDeepLink(serviceTarget)
        } else if (type == POST) {
            navigator.openAutoPost(postId = item.postId)
        } else if (type == PAGE) {
            item.pageReference?.pageInfo?.let { navigator.openPageScreen(it) }
        } else if (type == EVENT) {
            navigator.openAutoPost(postId = item.eventId)
        } else if (type == BLOG) {
            // A blog item with no article still opens the blog screen, using the empty news item.
            var state = NewsItemSchema(NewsItem.empty)
            val article = item.targetOrReference?.articleTarget?.articleInfo
            if (article != null) {
                // A missing article id becomes an empty string rather than null.
                state = NewsItemSchema(
                    NewsItem(article.id ?: "", article.logo, article.title, blog = article.blogInfo)
                )
            }
            navigator.openBlogScreen(state.item)
        } else if (type == COMMUNITY) {
            // A missing community target is passed on as an empty string.
            navigator.openCommunity(item.reference?.communityTarget ?: "")
        } else {
            navigator.openAutoPost(postId = item.postId)
        }
    }

    /**
     * Routing errors are only printed, so a bad URL never reaches the caller.
     */
    override fun onResult(url: String) {
        try {
            deepLinkRouter.handleDeepLink(url)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The MIME type is always worked out from the URL by mimeTypeGuesser. The mimeType argument is
     * not used.
     */
    override fun notifyPair(downloadUrl: String, mimeType: String?) {
        navigator.openMedia(downloadUrl, mimeTypeGuesser.getMimetype(downloadUrl))
    }
}
