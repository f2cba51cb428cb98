/*
 * Opens a post's details with one like by grace already in the backend, then goes from the like
 * summary to the likes list, on to a liker's profile, and closes the list. The likes fragment is
 * looked up afresh on each check, since it is added and removed while the screen runs. Rows are
 * all the TextViews in its list.
 */
package com.quaranix.messenger.android

import android.content.Intent
import android.widget.TextView
import app.likes.LikesFragment
import com.quaranix.messenger.android.feature.home.news.CommentsFragment
import com.quaranix.messenger.android.feature.home.timeline.details.TimelineDetailsActivity
import java.util.concurrent.ConcurrentHashMap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A post's like count on its details screen opens who liked it; a liker opens their profile; close shuts the list. */
@RunWith(RobolectricTestRunner::class)
class LikesTest : StandInTest() {
    @Test(timeout = 120_000)
    fun likeCountListsWhoLikedAndOpensALiker() {
        val post = backend.addTimelineItem(ada.id, "Welcome aboard")
        // Seeded straight into the backend's likes map, so no like request is needed.
        backend.likes[post.id] = ConcurrentHashMap.newKeySet<String>().apply { add(grace.id) }
        SignedIn.signIn(backend, ada.email, "secret")
        val intent = Intent(RuntimeEnvironment.getApplication(), TimelineDetailsActivity::class.java).putExtra("timelineItemId", post.id)
        val screen = Robolectric.buildActivity(TimelineDetailsActivity::class.java, intent).setup().get()
        waitFor("the post") { screen.viewModel.state.value?.itemState?.item?.id == post.id }
        val comments = screen.supportFragmentManager.findFragmentById(R.id.fragment_host) as CommentsFragment
        comments.binding.socialComponents.binding.likesSummary.performClick()
        // Counts the fragment only once it has a view, so one still being added or already torn
        // down reads as absent.
        val likes = { screen.supportFragmentManager.fragments.filterIsInstance<LikesFragment>().singleOrNull()?.takeIf { it.view != null } }
        // Every TextView in the list counts as a row, so the check below expects one text for the
        // single liker.
        fun rows() = likes()?.binding?.likesList?.let { views(it) }.orEmpty().filterIsInstance<TextView>()
        waitFor("who liked") { likes()?.binding?.titleText?.text == "Likes" && rows().map { it.text.toString() } == listOf("Grace Hopper") }
        rows().single().performClick()
        // The profile screen gets the liker's id in the contactId extra.
        assertEquals(grace.id, shadowOf(screen).nextStartedActivity.getStringExtra("contactId"))
        likes()!!.binding.closeButton.performClick()
        // Either the fragment is removed or its view is gone, and both make likes() return null.
        waitFor("the list closed") { likes() == null }
    }
}
