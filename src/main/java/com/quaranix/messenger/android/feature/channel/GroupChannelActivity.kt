/*
 * Configures the shared chat screen for a group channel. When channel data arrives, it sets the
 * toolbar title and the chat box partner name from the channel name, and fills the subtitle with
 * member names. The options menu has one item per GroupChannelMenuItem entry, added in
 * onCreateOptionsMenu. onPrepareOptionsMenu then hides items by mute and pin state, and
 * onOptionsItemSelected acts on the clicked item's id.
 */
package com.quaranix.messenger.android.feature.channel

import android.view.Menu
import android.view.MenuItem
import app.channel2.AbstractChatActivity
import app.channel2.ContactListFormatter
import chat.GroupChannelMenuItem
import dagger.hilt.android.AndroidEntryPoint
import data.ChannelWithContacts
import extensions.adaptHeight
import extensions.buildMenu

/**
 * Wraps the chat feature in group mode.
 */
@AndroidEntryPoint
public class GroupChannelActivity : AbstractChatActivity() {

    /**
     * Created on first access and reused for every later channel update.
     */
    private val nameFormatter: ContactListFormatter by lazy { ContactListFormatter() }

    override fun applyChannelWithContacts(channelWithContacts: ChannelWithContacts) {
        super.applyChannelWithContacts(channelWithContacts)

        val channel = channelWithContacts.channel

        binding.channelToolbarTitle.text = channel.name

        // The channel name may be null: the chat box then gets an empty string, while the toolbar
        // title takes the value as is.
        binding.chatBox.chatPartnerName = channel.name.orEmpty()

        // Lists as many member names as fit into the subtitle's width
        binding.channelToolbarSubtitle.text = nameFormatter.formatNameForChannelWithContact(
            channelWithContacts.contacts,
            binding.channelToolbarSubtitle.width,
            binding.channelToolbarSubtitle.paint
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return try {
            // fromItemId maps the clicked id back to its enum entry; ids it cannot map end in the
            // catch below.
            when (GroupChannelMenuItem.fromItemId(item.itemId)) {
                GroupChannelMenuItem.LEAVE_CHANNEL -> {
                    leaveChannel(isGroupChannel = true)
                    true
                }
                GroupChannelMenuItem.MUTE_CHANNEL,
                GroupChannelMenuItem.UNMUTE_CHANNEL -> {
                    binding.chatBox.adaptHeight()
                    // Mute and unmute share one toggle. On success, invalidateOptionsMenu makes
                    // onPrepareOptionsMenu run again so the other item of the pair shows; errors
                    // hit the empty handler and leave the menu as it was.
                    viewModel.toggleMute(channelId()).subscribe(
                        { invalidateOptionsMenu() },
                        { }
                    )
                    true
                }
                GroupChannelMenuItem.PIN_CHANNEL -> {
                    viewModel.pinChannel()
                    true
                }
                GroupChannelMenuItem.UNPIN_CHANNEL -> {
                    viewModel.unpinChannel()
                    true
                }
                GroupChannelMenuItem.MEDIA -> {
                    binding.chatBox.adaptHeight()
                    navigator.openMediaGallery(channelId())
                    true
                }
                GroupChannelMenuItem.CHANNEL_INFORMATION -> {
                    navigator.openChannelGroupDetails(channelId())
                    true
                }
            }
        } catch (e: IllegalArgumentException) {
            // fallback in case there is no menu entry for that item
            super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Each pair shows at most one item. With isMuted false and allowMute true, only
        // MUTE_CHANNEL is visible; with allowMute false, both stay hidden. Pinning follows the
        // same rule with isPinned and allowPin.
        menu?.let {
            it.findItem(GroupChannelMenuItem.idOf(GroupChannelMenuItem.MUTE_CHANNEL)).isVisible =
                !isMuted && viewModel.configuration.allowMute
            it.findItem(GroupChannelMenuItem.idOf(GroupChannelMenuItem.UNMUTE_CHANNEL)).isVisible =
                isMuted && viewModel.configuration.allowMute
            it.findItem(GroupChannelMenuItem.idOf(GroupChannelMenuItem.PIN_CHANNEL)).isVisible =
                !isPinned && viewModel.configuration.allowPin
            it.findItem(GroupChannelMenuItem.idOf(GroupChannelMenuItem.UNPIN_CHANNEL)).isVisible =
                isPinned && viewModel.configuration.allowPin
        }

        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.buildMenu {
            // Every entry is added, including those hidden later, so each findItem lookup in
            // onPrepareOptionsMenu finds its item.
            GroupChannelMenuItem.values().forEach { entry ->
                add(Menu.NONE, GroupChannelMenuItem.idOf(entry), Menu.NONE, getString(entry.titleRes))
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Opens the same screen as the CHANNEL_INFORMATION menu entry.
     */
    override fun openChannelDetails() {
        navigator.openChannelGroupDetails(channelId())
    }
}
