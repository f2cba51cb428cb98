/*
 * Shows the other apps screen and makes its toolbar the action bar.
 */
package com.quaranix.messenger.android.feature.apps

import android.os.Bundle
import app.activity.DelegatingActivity
import com.quaranix.messenger.android.databinding.ActivityOtherAppsBinding
import viewbinding.viewBinding

/** The other apps of a page or community (DelegatingActivity variant 25: activity_other_apps). */
class OtherAppsActivity : DelegatingActivity(25) {

    /**
     * Built through the imported viewBinding delegate from ActivityOtherAppsBinding.bind. Each
     * read of binding goes through that delegate.
     */
    private val binding by viewBinding(ActivityOtherAppsBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
    }
}
