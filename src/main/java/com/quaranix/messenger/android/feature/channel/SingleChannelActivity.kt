/*
 * Configures the shared chat screen for a one-to-one channel. When channel data arrives, it uses
 * usersChecker to pick one contact from the channel's contacts and takes the toolbar title and
 * chat partner name from it. The options menu works like the group variant: every
 * SingleChannelMenuItem entry is added in onCreateOptionsMenu, filtered by mute and pin state in
 * onPrepareOptionsMenu, and handled by id in onOptionsItemSelected. Opening the channel details
 * can ask the navigator to recreate the home activity, driven by an intent extra.
 */
package com.quaranix.messenger.android.feature.channel

import android.view.Menu
import android.view.MenuItem
import app.channel2.AbstractChatActivity
import chat.SingleChannelMenuItem
import com.quaranix.messenger.android.io.persistence.data.ChannelType
import core.UsersChecker
import dagger.hilt.android.AndroidEntryPoint
import data.ChannelWithContacts
import extensions.adaptHeight
import extensions.buildMenu
import extensions.show
import javax.inject.Inject
import app.data.Contact
import app.di.AppComponent

/**
 * Wraps the Chat feature in single mode.
 */
@AndroidEntryPoint
public class SingleChannelActivity : AbstractChatActivity() {

    @Inject
    lateinit var usersChecker: UsersChecker

    override fun inject(app: AppComponent) {
        super.inject(app)
        // Built from sessionStore after the superclass injection has run. This replaces whatever
        // the field held before.
        usersChecker = UsersChecker(sessionStore)
    }

    override fun channelType(): ChannelType =
        ChannelType.SINGLE

    override fun applyChannelWithContacts(channelWithContacts: ChannelWithContacts) {
        super.applyChannelWithContacts(channelWithContacts)

        // When filterContact returns Contact.EMPTY, the title, subtitle and partner name keep the
        // values set by super.applyChannelWithContacts.
        val filteredContacts = usersChecker.filterContact(channelWithContacts.contacts)
        if (filteredContacts != Contact.EMPTY) {
            binding.channelToolbarTitle.text = filteredContacts.displayName

            binding.channelToolbarSubtitle.show(true)

            // Falls back to displayName when the contact has no first name.
            binding.chatBox.chatPartnerName = filteredContacts.firstName ?: filteredContacts.displayName
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return try {
            when (SingleChannelMenuItem.fromItemId(item.itemId)) {
                SingleChannelMenuItem.LEAVE_CHANNEL -> {
                    leaveChannel(isGroupChannel = false)
                    true
                }
                SingleChannelMenuItem.MUTE_CHANNEL,
                SingleChannelMenuItem.UNMUTE_CHANNEL -> {
                    binding.chatBox.adaptHeight()
                    // Same toggle as in the group screen: a successful call refreshes the menu so
                    // mute and unmute swap visibility; errors are ignored.
                    viewModel.toggleMute(channelId()).subscribe(
                        { invalidateOptionsMenu() },
                        { }
                    )
                    true
                }
                SingleChannelMenuItem.PIN_CHANNEL -> {
                    viewModel.pinChannel()
                    true
                }
                SingleChannelMenuItem.UNPIN_CHANNEL -> {
                    viewModel.unpinChannel()
                    true
                }
                SingleChannelMenuItem.MEDIA -> {
                    binding.chatBox.adaptHeight()
                    navigator.openMediaGallery(channelId())
                    true
                }
                SingleChannelMenuItem.CHANNEL_INFORMATION -> {
                    navigator.openChannelSingleDetails(
                        channelId = channelId(),
                        recreateHomeActivity = intent.extras?.getBoolean("recreateHomeActivity") ?: true
                    )

                    true
                }
            }
        } catch (e: IllegalArgumentException) {
            // fallback in case there is no menu entry for that item
            super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // At most one item of each mute or pin pair is visible, and both items of a pair are
        // hidden when the configuration disallows that action.
        menu?.let {
            it.findItem(SingleChannelMenuItem.idOf(SingleChannelMenuItem.MUTE_CHANNEL)).isVisible =
                !isMuted && viewModel.configuration.allowMute
            it.findItem(SingleChannelMenuItem.idOf(SingleChannelMenuItem.UNMUTE_CHANNEL)).isVisible =
                isMuted && viewModel.configuration.allowMute
            it.findItem(SingleChannelMenuItem.idOf(SingleChannelMenuItem.PIN_CHANNEL)).isVisible =
                !isPinned && viewModel.configuration.allowPin
            it.findItem(SingleChannelMenuItem.idOf(SingleChannelMenuItem.UNPIN_CHANNEL)).isVisible =
                isPinned && viewModel.configuration.allowPin
        }

        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.buildMenu {
            // All entries are added here so that each findItem in onPrepareOptionsMenu finds its
            // item.
            SingleChannelMenuItem.values().forEach { entry ->
                add(Menu.NONE, SingleChannelMenuItem.idOf(entry), Menu.NONE, getString(entry.titleRes))
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun openChannelDetails() {
        // Unlike the menu entry, this path always passes false, whatever the intent extras say.
        navigator.openChannelSingleDetails(
            channelId = channelId(),
            recreateHomeActivity = false
        )
    }
}
