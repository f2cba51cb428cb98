/*
 * Receives content shared from other apps. When no session is logged in, it opens onboarding in a
 * fresh task and stops. Otherwise it sets up its layout, adds ShareReceiverFragment on first
 * creation and hands the shared stream URIs or text to ShareReceiverViewModel. A non-null selected
 * channel from the view model finishes the activity, and leaving by back starts cleanup of
 * temporary uploads. Injection is wired through Hilt's component manager and a listener registered
 * in init.
 */
package com.quaranix.messenger.android.feature.sharereceiver

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.widget.Toast
import androidx.activity.viewModels
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.fragment.app.commit
import app.base.ChatScreen
import app.contacts.ActivityMembersInjector
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import app.sharereceiver.ShareReceiverFragment
import app.sharereceiver.ShareReceiverViewModel
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.databinding.ShareReceiverLayoutBinding
import com.quaranix.messenger.android.databinding.ViewDetailScreenToolbarBinding
import com.quaranix.messenger.android.feature.onboard.OnBoardingActivity
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.internal.GeneratedComponentManager
import java.net.URI
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ShareReceiverActivity : ChatScreen(0), GeneratedComponentManager<Any> {
    val viewModel by viewModels<ShareReceiverViewModel>()

    /**
     * Read once when the activity is constructed and reused for the fragment transaction below.
     */
    private val shareFragmentManager: FragmentManager = supportFragmentManager

    // Hilt's injection, as the other screens have it: the members injector fills the fields
    // from the activity component once the context is available.
    @JvmField
    var injected = false

    /**
     * Lazy, so the component manager is built only when generatedComponent is first requested.
     */
    private val componentManager by lazy { ActivityComponentManager(this) }

    init {
        // Registering in init puts the listener in place before onCreate dispatches the
        // context-available callback.
        addOnContextAvailableListener(ActivityMembersInjector(this, 22))
    }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /** The share view model comes from the app graph, through Hilt's view-model map. */
    override fun z(): ViewModelProvider.Factory = DefaultViewModelFactories.getActivityFactory(this, super.z())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This returns before any layout, fragment or observer is set up, and the activity itself
        // is not finished here.
        if (sessionStore.isLoggedIn.not()) {
            val onBoardingNavigator = navigator
            val onBoardingIntent = Intent(onBoardingNavigator.context, OnBoardingActivity::class.java)
            // NEW_TASK together with CLEAR_TASK removes the existing task, so onboarding becomes
            // its root.
            onBoardingIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            onBoardingNavigator.startActivity(onBoardingIntent)
            return
        }

        val binding = ShareReceiverLayoutBinding.inflate(layoutInflater, null, false)
        // The toolbar views are bound from the same root, so the share layout must include them.
        val toolbarBinding = ViewDetailScreenToolbarBinding.bind(binding.root)
        setContentView(binding.root)
        toolbarBinding.toolbarTitle.text = resources.getString(R.string.share_receiver)
        toolbarBinding.backButton.setOnClickListener {
            onBackPressed()
        }

        // After recreation the fragment manager restores the fragment, and adding it again would
        // stack a duplicate.
        if (savedInstanceState == null) {
            shareFragmentManager.commit {
                add(R.id.share_receiver_fragment_container, ShareReceiverFragment())
            }
        }

        // Null values are ignored, and the first non-null channel ends the screen.
        viewModel.selectedChannel.observe(this) { uuid ->
            if (uuid != null) finish()
        }

        // The intent is handled only on first creation, so a configuration change does not share
        // the same content twice.
        if (savedInstanceState == null) {
            val action: String? = intent.action
            when {
                Intent.ACTION_SEND_MULTIPLE == action -> {
                    // The upload block is checked before any URI is read. When it is set, a toast
                    // is shown and the screen stays open with nothing shared.
                    if (sessionStore.isChatFileUploadBlocked) {
                        Toast.makeText(this, R.string.mandatory_security_information_message_application_is_blocked, Toast.LENGTH_LONG).show()
                        return
                    }
                    // Each parcelable is turned into its string form and parsed as a java.net.URI
                    // before being passed on as one list.
                    val uris = (intent.getParcelableArrayListExtra<Parcelable>(Intent.EXTRA_STREAM) as List<*>).map {
                        URI.create(it.toString())
                    }
                    viewModel.shareUris(uris)
                }
                Intent.ACTION_SEND == action -> {
                    // A stream takes precedence over text, so when both extras are present the
                    // text is ignored.
                    if (intent.hasExtra(Intent.EXTRA_STREAM)) {
                        if (sessionStore.isChatFileUploadBlocked) {
                            Toast.makeText(this, R.string.mandatory_security_information_message_application_is_blocked, Toast.LENGTH_LONG).show()
                            return
                        }

                        (intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri)?.let {
                            // A stream extra that is not a Uri fails the safe cast and is skipped
                            // without any message.
                            viewModel.shareUri(URI.create(it.toString()))
                        }
                    } else if (intent.hasExtra(Intent.EXTRA_TEXT)) {
                        // Text is stored on the view model as a property rather than passed
                        // through a share call.
                        viewModel.sharedText = intent.getStringExtra(Intent.EXTRA_TEXT)
                    } else {
                        // When neither a stream nor text is present, the same blocked-application
                        // message is shown.
                        Toast.makeText(this, R.string.mandatory_security_information_message_application_is_blocked, Toast.LENGTH_LONG).show()
                        return
                    }
                }
                else -> {}
            }
        }
    }

    override fun onBackPressed() {
        // super runs first, which normally finishes the activity. Cleanup is then started through
        // the view model's launch and is not awaited here.
        super.onBackPressed()
        viewModel.launch {
            viewModel.cleanAndDeleteTemporalUploads()
        }
    }
}
