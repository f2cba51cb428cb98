/*
 * Hosts a search screen. It sets up the toolbar as the action bar with an up arrow and no title.
 * It then places a new SearchFragment in the container, and the fragment's search field gets focus
 * once the transaction is applied.
 */
package com.quaranix.messenger.android.feature.globalsearch

import android.os.Bundle
import app.activity.DelegatingActivity
import viewbinding.viewBinding
import app.search.GlobalSearchBinder
import app.search.SearchFragment
import com.quaranix.messenger.android.databinding.ActivityGlobalSearchBinding
import com.quaranix.messenger.android.databinding.ViewHomeToolbarBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class GlobalSearchActivity : DelegatingActivity(19) {

    val binding: ActivityGlobalSearchBinding by viewBinding(GlobalSearchBinder)
    val toolbarBinding: ViewHomeToolbarBinding by viewBinding(ViewHomeToolbarBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val searchFragment = SearchFragment()
        // get the actionBar of the activity & enable back button
        with(toolbarBinding.homeFragmentToolbar) {
            setSupportActionBar(this)
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowHomeEnabled(true)
                title = null
            }
        }
        // The focus call waits for runOnCommit because commit is asynchronous, and the fragment
        // has no views until the replace is applied.
        supportFragmentManager.beginTransaction()
            .replace(binding.container.id, searchFragment)
            .runOnCommit { searchFragment.focusSearchField() }
            .commit()
    }
}
