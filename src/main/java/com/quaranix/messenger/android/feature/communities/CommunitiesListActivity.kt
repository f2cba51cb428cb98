/*
 * Lists communities in a tabbed pager under a collapsing detail toolbar. The toolbar title comes
 * from a translation observed for the activity's lifetime. Tab icons come from the pager adapter
 * by position. Intent extras can preselect the invitations tab or the all tab, and the screen is
 * reported to the tracker when it is built.
 */
package com.quaranix.messenger.android.feature.communities

import app.activity.DelegatingActivity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.databinding.ActivityCommunitiesListBinding
import com.quaranix.messenger.android.databinding.ViewDetailScreenToolbarBinding
import com.quaranix.messenger.android.io.persistence.data.CommunityLocalType
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.communities.info.CommunityPagerAdapter
import viewbinding.viewBinding
import javax.inject.Inject
import app.content.TranslationsRepository

class CommunitiesListActivity : DelegatingActivity(4) {

    private val binding by viewBinding(ActivityCommunitiesListBinding::bind)

    private val toolbarBinding by viewBinding(ViewDetailScreenToolbarBinding::bind)

    private val pagerAdapter by lazy { CommunityPagerAdapter(this) }

    @Inject
    lateinit var translationsRepository: TranslationsRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(toolbarBinding.toolbar)
        supportActionBar?.title = null

        (toolbarBinding.toolbar.layoutParams as AppBarLayout.LayoutParams).scrollFlags =
            AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS

        translationsRepository.translate(R.string.communities).observe(this) {
            title = it
        }

        toolbarBinding.backButton.setOnClickListener {
            finish()
        }

        toolbarBinding.actionButton.apply {
            visibility = View.VISIBLE
            setColorFilter(context.getColor(R.color.theme_red))
            setOnClickListener {
                startActivity(Intent(this@CommunitiesListActivity, CommunitiesListActivity::class.java))
            }
        }

        with(binding) {
            viewPager.adapter = pagerAdapter
            // Swiping is off, so the tabs are the only way to change page.
            viewPager.isUserInputEnabled = false
            tabs.setSelectedTabIndicatorColor(tabs.context.getColor(R.color.theme_red))
            tabs.tabGravity = TabLayout.GRAVITY_CENTER
            tabs.tabMode = TabLayout.MODE_SCROLLABLE
            // attach() builds one tab per adapter page; a tab's icon resource is taken from
            // tabIcons at that tab's position.
            TabLayoutMediator(tabs, viewPager) { tab, position ->
                tab.icon = getDrawable(pagerAdapter.tabIcons[position])
            }.attach()
            // Tabs are found by the ordinal of CommunityLocalType, so the pager's page order has
            // to match that enum's declaration order. If both extras are true, the ALL tab is
            // selected last and wins.
            if(intent.getBooleanExtra("showInviteList", false)) {
                tabs.getTabAt(CommunityLocalType.INVITATIONS.ordinal)?.select()
            }
            if(intent.getBooleanExtra("showAllList", false)){
                tabs.getTabAt(CommunityLocalType.ALL.ordinal)?.select()
            }
        }

        mixpanelManager.track("Community List")
    }
}
