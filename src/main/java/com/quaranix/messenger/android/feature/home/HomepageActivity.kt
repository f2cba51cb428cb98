/*
 * Opens a page chosen by the "home_page_slug" intent extra. The toolbar's navigation button acts
 * as back. The view model loads the page for that slug, and this activity observes the view
 * model's pages for as long as it is started.
 */
package com.quaranix.messenger.android.feature.home

import android.os.Bundle
import androidx.activity.viewModels
import app.activity.DelegatingActivity
import app.home.widgets.ChannelGroupDetailsViewModel
import app.home.widgets.HomepagePresenter
import viewbinding.viewBinding
import com.quaranix.messenger.android.databinding.ActivityOtherAppsBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class HomepageActivity : DelegatingActivity(21) {
    @Inject
    lateinit var presenter: HomepagePresenter

    private val binding by viewBinding(ActivityOtherAppsBinding::bind)
    private val viewModel: ChannelGroupDetailsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        // A missing extra becomes an empty slug, so loadPage is still called.
        val slug = intent.getStringExtra("home_page_slug") ?: ""
        viewModel.loadPage(slug)

        viewModel.pages.observe(this, ::onPagesChanged)
    }

    private fun onPagesChanged(pages: Any?) {
    }
}
