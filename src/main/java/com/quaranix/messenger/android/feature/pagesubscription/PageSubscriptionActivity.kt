/*
 * Sets up a screen that lists page subscriptions in a two-tab pager under a toolbar that scrolls
 * away with the content. In onCreate the toolbar becomes the action bar, its back and action
 * buttons get click listeners, and the pager and tab strip are linked by a mediator that labels
 * each tab. Titles and tab labels come from the injected translations repository, which must be
 * set before onCreate reaches them.
 */
package com.quaranix.messenger.android.feature.pagesubscription

import app.page.ToolbarBinder
import app.page.PageSubscriptionClickListener
import app.page.PageSubscriptionBinder
import android.os.Bundle
import android.view.View
import app.activity.DelegatingActivity as BaseActivity
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.databinding.ActivityPageSubscriptionBinding
import com.quaranix.messenger.android.databinding.ViewDetailScreenToolbarBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import javax.inject.Inject
import app.page.PagesPagerAdapter
import app.content.TranslationsRepository
import viewbinding.viewBinding as viewBindingActivity

class PageSubscriptionActivity : BaseActivity(6) {
    @Inject
    lateinit var translationRepo: TranslationsRepository

    private val pagerAdapter: PagesPagerAdapter by lazy { PagesPagerAdapter(this) }
    private val binding by viewBindingActivity(PageSubscriptionBinder.BIND_FUNCTION)
    private val toolbarBinding by viewBindingActivity(ToolbarBinder.BIND_FUNCTION)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.title = null

        // Defaults to false, so without the extra the pager opens on tab 0.
        val AllPagesFirst = intent.getBooleanExtra("show_all_pages_first", false)


        setSupportActionBar(toolbarBinding.toolbar)

        with(toolbarBinding.toolbar) {
            (layoutParams as AppBarLayout.LayoutParams).scrollFlags =
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
        }

        with(toolbarBinding) {
            title.text = translationRepo.getString(R.string.page_subscriptions__plural)

            // Both buttons share one listener type, told apart by the index: 0 here, 1 for the
            // action button.
            backButton.setOnClickListener(PageSubscriptionClickListener(this@PageSubscriptionActivity, 0))

            with(actionButton) {
                visibility = View.VISIBLE
                setColorFilter(context.getColor(R.color.color_white))
                setOnClickListener(PageSubscriptionClickListener(this@PageSubscriptionActivity, 1))
            }
        }

        with(binding) {
            with(pager) {
                adapter = pagerAdapter
                // Swiping is off, so pages change only through the tabs or currentItem.
                isUserInputEnabled = false
            }

            with(tabs) {
                setSelectedTabIndicatorColor(context.getColor(R.color.color_white))
                tabGravity = TabLayout.GRAVITY_CENTER
                tabMode = TabLayout.MODE_SCROLLABLE
            }
            // The mediator selects the pager's current item when it attaches, so the tab strip
            // starts on the same tab.
            if (AllPagesFirst) {
                pager.currentItem = 1
            }
            TabLayoutMediator(
                tabs, pager
            ) { tab, position ->
                // The adapter's order: the subscribed pages, then all pages.
                tab.text = translationRepo.getString(if (position == 0) R.string.page_subscriptions__tab_subscribed else R.string.page_subscriptions__tab_all)
            }.attach()
        }

        // Runs on every onCreate, so recreation after a configuration change records the event
        // again.
        mixpanelManager.track("Page List")
    }
}
