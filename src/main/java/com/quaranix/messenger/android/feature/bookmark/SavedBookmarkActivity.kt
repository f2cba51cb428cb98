/*
 * Shows the user's saved bookmarks as a paged list and turns taps on them into navigation.
 * onCreate connects BookmarkListViewModel's LiveData to the views: pagedList feeds the adapter,
 * bookmarkCount forces a full redraw, isBusy drives the refresh spinner, and openPage sends an
 * item to openBookmarkItem. Loading starts with countBookmarks, and pull-to-refresh calls it
 * again. The activity is the listener for the adapter and the screen, and each callback forwards
 * to navigator.
 */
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
import com.quaranix.messenger.android.databinding.ViewDetailScreenToolbarBinding
import app.di.ViewModelFactory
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
import gallery.PhotoDetailListener
import app.actions.handleDeepLink
import viewbinding.viewBinding

class SavedBookmarkActivity : InjectableActivity(0),
    BookmarkItemListener, PhotoDetailListener, PairListener, StringCallback, BookmarkScreenCallbacks, BookmarkListener {

    val binding by viewBinding(ActivitySavedBookmarksBinding::bind)
    val toolbarBinding by viewBinding(ViewDetailScreenToolbarBinding::bind)
    /**
     * The factory lambda runs on first access, which is the tracker call after super.onCreate, so
     * viewModelFactory must be injected by then.
     */
    val viewModel by viewModels<BookmarkListViewModel> { viewModelFactory }

    /**
     * Lazy, so the adapter is built at its first use in onCreate, after mimeTypeGuesser is
     * injected; the activity is passed in four listener roles.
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

        viewModel.tracker.trackEvent("Bookmarks")
        binding.swipeRefreshLayout.isRefreshing = true

        setSupportActionBar(toolbarBinding.toolbar)
        supportActionBar?.title = null

        // The cast needs the toolbar's parent to be an AppBarLayout. With these flags the toolbar
        // scrolls away with the list and returns as soon as the user scrolls up.
        val params = toolbarBinding.toolbar.layoutParams as AppBarLayout.LayoutParams
        params.scrollFlags =
            AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS

        toolbarBinding.title.run {
            text = getString(R.string.title_bookmarks)
        }


        toolbarBinding.backButton.setOnClickListener { finish() }

        binding.list.adapter = adapter
        @Suppress("UNCHECKED_CAST")
        viewModel.pagedList.observe(this) { adapter.submitList(it as androidx.paging.PagedList<app.data.UiItem>) }

        viewModel.countBookmarks()
        viewModel.openPage.observe(this) { openBookmarkItem(it) }
        // Any change in the count rebinds every visible row.
        viewModel.bookmarkCount.observe(this) { adapter.notifyDataSetChanged() }

        initRefreshLayout()
        viewModel.isBusy.observe(this) { binding.swipeRefreshLayout.isRefreshing = it }
        // A view keeps one click listener, so this replaces the finish() listener set above and
        // sends the button through the back dispatcher.
        toolbarBinding.backButton.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        // Created disabled, so this callback takes no back presses until something enables it.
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

    override fun onItemsUpdated(columnCount: Int, list: List<*>) {
        navigator.openMediaGallery(columnCount, list)
    }

    override fun onSenderSelected(sender: BlogInfo) {
        navigator.openSender(sender)
    }

    /**
     * POST and any type not listed here open targetId as a post. For EVENT the event's id wins,
     * and targetId is used only when there is no event or id. PAGE navigates only when both page
     * and its id are non-null; otherwise the tap does nothing.
     */
    override fun openBookmarkItem(item: BookmarkEntity) {
        val type = item.itemType

        if (type == WIKI) {
            val serviceTarget = navigator.getServiceTarget(item.article)
            handleDeepLink(navigator, serviceTarget)
        } else if (type == POST) {
            navigator.openAutoPost(postId = item.targetId)
        } else if (type == PAGE) {
            item.page?.id?.let { navigator.openPage(it) }
        } else if (type == EVENT) {
            navigator.openAutoPost(postId = item.event?.id ?: item.targetId)
        } else if (type == BLOG) {
            // With no article, the NewsItem built from an empty string is opened; otherwise it is
            // rebuilt from the article's id (empty when null), appId, senderId and title.
            var state = NewsItemSchema(NewsItem(""))
            val article = item.article
            if (article != null) {
                state = NewsItemSchema(
                    NewsItem(article.id ?: "", article.appId, article.senderId, title = article.title)
                )
            }
            navigator.openNewsItem(state.item, false)
        } else if (type == COMMUNITY) {
            navigator.openCommunity(item.workspace?.id ?: "")
        } else {
            navigator.openAutoPost(postId = item.targetId)
        }
    }

    override fun onLinkClicked(url: String) {
        // If handleDeepLink throws, the exception is printed and the activity stays open.
        try {
            handleDeepLink(navigator, url)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun notifyPair(downloadUrl: String, mimeType: String?) {
        // The MIME type given to the media viewer is guessed from downloadUrl by mimeTypeGuesser.
        navigator.openMedia(downloadUrl, mimeTypeGuesser.getMimetype(downloadUrl))
    }
}
