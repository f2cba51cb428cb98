/*
 * Shows the notifications feed on its own screen: a FeedHostFragment with feedType NOTIFICATIONS
 * under a fixed tag, below a toolbar titled from the senderName extra whose navigation button
 * finishes the activity.
 */
package com.quaranix.messenger.android.feature.home.notifications

import android.os.Bundle
import app.activity.DelegatingActivity
import viewbinding.viewBinding
import com.quaranix.messenger.android.databinding.ActivityOtherAppsBinding
import app.feed2.FeedHostFragment
import app.feed2.FeedType

internal class NotificationsActivity : DelegatingActivity(23) {
    private val binding by viewBinding(ActivityOtherAppsBinding::inflate)
    private var feedsFragment: FeedHostFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSupportActionBar(binding.toolbar)
        // A missing extra gives an empty title.
        supportActionBar?.title = intent.getStringExtra("senderName").orEmpty()
        binding.toolbar.setNavigationOnClickListener { finish() }

        // The fragment manager restores the fragment under its tag after recreation, so it is
        // reused; a new one is built only when absent.
        feedsFragment = (supportFragmentManager.findFragmentByTag("tag_feeds_container_fragment")
            ?: FeedHostFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("feedType", FeedType.NOTIFICATIONS)
                }
            }) as FeedHostFragment

        // Adding only an unattached fragment keeps a restored one from being added twice.
        if (feedsFragment?.isAdded != true) {
            supportFragmentManager.beginTransaction()
                .add(
                    binding.fragmentContainer.id,
                    feedsFragment!!,
                    "tag_feeds_container_fragment"
                ).commit()
        }
    }
}
