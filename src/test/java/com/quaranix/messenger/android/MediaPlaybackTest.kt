package com.quaranix.messenger.android

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import app.feed2.FeedType
import app.feed2.NewsFragment
import app.feed2.BaseMessageLoader
import com.quaranix.messenger.android.feature.home.news.BlogArticlesActivity
import com.quaranix.messenger.android.io.model.receive.AppResponse
import feed.AppTabsAdapter
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * A blog article's audio: the article opened from its blog's news list shows its title, its listen button plays the stand-in's audio in
 * MediaPlaybackService (Media3; bindService starts it), whose notification's play/pause control pauses and resumes it; the article's pause job pauses it.
 */
@RunWith(RobolectricTestRunner::class)
class MediaPlaybackTest : StandInTest() {
    @Test(timeout = 180_000)
    fun articleAudioPlaysPausesAndResumes() {
        val article = backend.addBlogArticle("page-1", "blog-1", ada.id, "Quarterly results are in")
        backend.settings["articlePodcast"] = true // the tenant's switch
        SignedIn.signIn(backend, ada.email, "secret")
        val host = Robolectric.buildActivity(BlogArticlesActivity::class.java).setup().get()
        val tab = AppTabsAdapter(host.supportFragmentManager.fragments.first(), FeedType.PAGE_TIMELINE, "Page one", null, false)
            .apply { add(AppResponse("blog-1", "blog", senderId = "page-1")) }.createFragment(0) as NewsFragment
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        val list = tab.binding.recyclerView
        waitFor("the article") { list.childCount == 1 }
        list.getChildAt(0).findViewById<View>(R.id.news_item_layout)!!.performClick()
        val screen = Robolectric.buildActivity(BlogArticlesActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

        val page = screen.supportFragmentManager.fragments.single() as BaseMessageLoader
        waitFor("the article's title") { page.binding.articleTitle.text.toString() == "Quarterly results are in" }
        val model = page.viewModel

        page.binding.articleFooter.podcastButton.apply { assertTrue(isShown) }.performClick()
        val service = { model.mediaPlaybackServiceStarter.service!! } // the service that the job's bindService started
        val player = { service().player }
        // The job (waiting for the service's connection) and the player's thread run on the looper's paused clock: it moves in steps until
        // the audio plays and no further, since Robolectric's AudioTrack plays what it is given at once (a later step plays the audio to its end).
        waitFor("the article's audio playing") {
            model.mediaPlaybackServiceStarter.service?.let { shadowOf(it.player.playbackLooper).idle(); shadowOf(Looper.getMainLooper()).idle() }
            model.mediaPlaybackServiceStarter.service != null && player().isPlaying || run { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); false }
        }
        assertTrue(player().currentMediaItem!!.localConfiguration!!.uri.toString().endsWith("/web/articles/audio/blog-articles/${article.id}/unknown"))
        assertTrue(model.podcastLoading.value == false)

        fun playPause() { // the play/pause control of the service's notification
            val notification = shadowOf(service().getSystemService(NotificationManager::class.java)).allNotifications.last()
            val control = notification.actions.map { shadowOf(it.actionIntent).savedIntent }
                .first { it.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)?.keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE }
            service().onStartCommand(control, 0, 1)
        }
        playPause()
        waitFor("paused from the notification") { !player().isPlaying }
        playPause()
        waitFor("resumed from the notification") { player().isPlaying }
        page.binding.articleFooter.podcastButton.performClick() // while it plays: PausePlaybackJob
        waitFor("paused by the article") { !player().isPlaying }
    }
}
