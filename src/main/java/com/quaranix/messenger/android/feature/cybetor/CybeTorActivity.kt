/*
 * Shows a page's feed once the view model delivers the page, and closes or offers the app's
 * settings screen when errors or back events arrive. onCreate wires the toolbar and these LiveData
 * observers. showFeed adds a FeedHostFragment with the page as sender, or reuses the one the
 * fragment manager already holds under its tag. Foreground time from onResume to onPause is handed
 * to the view model's track, and pressing back asks the feed host to record its view.
 */
package com.quaranix.messenger.android.feature.cybetor

import cybetor.ActivityClickListener
import cybetor.ActivityBindingFunction
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.viewModels
import app.activity.DelegatingActivity as BaseActivity
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.databinding.ActivityCybeTorBinding
import app.feed2.FeedHostFragment
import app.feed2.FeedType
import app.data.PageEntity
import androidx.core.os.bundleOf
import app.images.ContactImageLoader
import javax.inject.Inject
import cybetor.PageSubscriptionViewModel
import viewbinding.viewBinding as viewBindingActivity

class CybeTorActivity : BaseActivity(8) {
    @Inject
    lateinit var imageLoader: ContactImageLoader

    val viewModel: PageSubscriptionViewModel by viewModels()
    val binding by viewBindingActivity(ActivityBindingFunction)

    var isTracking: Boolean = false
    /**
     * Set in onResume and read with endTime in onPause, so each foreground stretch is reported on
     * its own.
     */
    private var startTime: Long = 0
    private var endTime: Long = 0
    private var feedHost: FeedHostFragment? = null


    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super and only when a feed host exists; before the page arrives feedHost is
        // null and nothing is recorded.
        feedHost?.trackFeedView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)

        viewModel.mixpanelManager.track("Page")

        // A null value is ignored; a CachedException closes the screen, and any other error shows
        // a snackbar whose action opens this app's system settings page.
        viewModel.errorHandler.observe(this) { exception ->
            if (exception == null) return@observe
            if (exception is CachedException) {
                finish()
            } else {
                exception.toSnack(binding.detailsLayout)
                    .setAction(R.string.settings__error_camera_access_action) {
                        startActivity(
                            Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:$packageName")
                            )
                        )
                    }
                    .show()
            }
        }

        with(binding.toolbar) {
            setNavigationOnClickListener { finish() }

            navigationIcon?.setTint(getColor(R.color.color_primary))
        }

        with(binding) {
            backButton.setOnClickListener(ActivityClickListener(this@CybeTorActivity, 0))
            toolbar.setNavigationOnClickListener { finish() }
        }

        viewModel.backHandler.observe(this) {
            finish()
        }
        viewModel.pageState.observe(this) { page -> if (page != null) showFeed(page) }
    }

    /** Places the page's feed once, with the page as its sender: its timeline, the page's info and its apps. */
    private fun showFeed(page: PageEntity) {
        // Keeps later page emissions from placing the feed a second time.
        if (feedHost != null) return
        // After recreation the fragment manager restores the fragment under this tag, so it is
        // reused instead of being added again.
        feedHost = supportFragmentManager.findFragmentByTag("tag_feeds_container_fragment") as FeedHostFragment?
            ?: FeedHostFragment().also {
                it.arguments = bundleOf("senderId" to page.id, "senderName" to page.name,
                    "senderAvatar" to (page.imageUrls?.avatar ?: ""), "feedType" to FeedType.PAGE_TIMELINE)
                supportFragmentManager.beginTransaction().add(R.id.container, it, "tag_feeds_container_fragment").commit()
            }
    }

    override fun onResume() {
        super.onResume()
        startTime = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()

        endTime = System.currentTimeMillis()
        // Example: resumed at 1000 ms and paused at 4000 ms passes both timestamps, a 3000 ms
        // span, to track.
        viewModel.track(startTime, endTime)
    }
}
