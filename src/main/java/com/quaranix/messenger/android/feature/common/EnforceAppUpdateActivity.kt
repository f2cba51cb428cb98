package com.quaranix.messenger.android.feature.common

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.base.ChatScreen
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.databinding.ActivityEnforceAppUpdateBinding
import viewbinding.viewBinding

/**
 * Screen that only offers a way to the store listing of this same app, found through the running
 * package name.
 */
class EnforceAppUpdateActivity : ChatScreen(R.layout.activity_enforce_app_update) {

    private val binding by viewBinding(ActivityEnforceAppUpdateBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.updateButton.setOnClickListener {
            // The market scheme needs a store app to handle it; with none installed, startActivity
            // throws ActivityNotFoundException.
            try {
                startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + application.packageName))
                )
            } catch (e: ActivityNotFoundException) {
                // No store app is installed; the screen stays as it is.
            }
        }
    }

    companion object
}
