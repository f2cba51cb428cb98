/*
 * Walks the bookmark flow end to end, with BackendStandIn serving a post by grace and ada signed
 * in. The details screen's bookmark button adds the bookmark, and the saved-bookmarks screen lists
 * and opens it. A second click on the same button removes it. Both screens stay alive together, so
 * the list is checked again after the removal.
 */
package com.quaranix.messenger.android

import android.content.Intent
import android.view.View
import android.widget.TextView
import backend.BackendStandIn
import com.quaranix.messenger.android.feature.bookmark.SavedBookmarkActivity
import com.quaranix.messenger.android.feature.home.news.CommentsFragment
import com.quaranix.messenger.android.feature.home.timeline.details.TimelineDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A post is bookmarked in its details, the saved-bookmarks screen lists it and opens it, and the post is unbookmarked. */
@RunWith(RobolectricTestRunner::class)
class BookmarksTest : StandInTest() {
    /**
     * A post authored by grace, created when the test instance is built.
     */
    private val post = backend.addTimelineItem(grace.id, "Welcome aboard")

    /**
     * The text of every TextView under the list, in view order, so one bookmark shows as
     * consecutive entries.
     */
    private fun rows(screen: SavedBookmarkActivity) = views(screen.binding.list).filterIsInstance<TextView>().map { it.text.toString() }

    @Test(timeout = 120_000)
    fun postIsBookmarkedListedOpenedAndRemoved() {
        backend.settings["bookmarkEnabled"] = true // the tenant's switch
        SignedIn.signIn(backend, ada.email, "secret")
        val app = RuntimeEnvironment.getApplication() as CoyoApplication
        val intent = Intent(app, TimelineDetailsActivity::class.java).putExtra("timelineItemId", post.id)
        val details = Robolectric.buildActivity(TimelineDetailsActivity::class.java, intent).setup().get()
        // The details screen loads the post named by the timelineItemId extra.
        waitFor("the post") { details.viewModel.state.value?.itemState?.item?.id == post.id }
        // The button is inside the CommentsFragment hosted in fragment_host, within its social
        // components view.
        val bookmark = (details.supportFragmentManager.findFragmentById(R.id.fragment_host) as CommentsFragment).binding.socialComponents.binding.bookmarkButton
        waitFor("the bookmark button") { bookmark.visibility == View.VISIBLE }
        bookmark.performClick()

        // The home menu's "Bookmarks" row opens this screen (MenuNavigationsFragment).
        val saved = Robolectric.buildActivity(SavedBookmarkActivity::class.java).setup().get()
        // One bookmark gives two texts: the author's display name and the post's text.
        waitFor("the bookmark") { rows(saved) == listOf("Grace Hopper", "Welcome aboard") }
        // Clicking the first row starts the details screen with the same post id as its extra.
        saved.binding.list.getChildAt(0).performClick()
        val opened = shadowOf(saved).nextStartedActivity
        assertEquals(TimelineDetailsActivity::class.java.name to post.id, opened.component!!.className to opened.getStringExtra("timelineItemId"))

        // Clicking again on the still-open details screen removes the bookmark, and the open list
        // then empties.
        bookmark.performClick()
        waitFor("no bookmark") { rows(saved).isEmpty() }
    }
}
