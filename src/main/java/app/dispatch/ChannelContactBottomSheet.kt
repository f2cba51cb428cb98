/*
 * Builds a member options sheet from the Contact argument, always offering the profile and
 * offering a message only for members other than the user.
 */
package app.dispatch

import android.os.Bundle
import app.base.ChatScreen
import app.channel2.ItemOption
import app.channel2.OptionsBottomSheet
import app.data.Contact
import com.quaranix.messenger.android.R

/**
 * A chat member's options, opened by a tap on the member's row in the chat's details: the
 * member's profile and, for another member than the user, a message to them.
 */
class ChannelContactBottomSheet : OptionsBottomSheet() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing contact argument returns early, leaving the options as OptionsBottomSheet set
        // them.
        val contact = requireArguments().getParcelable<Contact>("contact") ?: return
        // Throws ClassCastException if the sheet is hosted by an activity other than ChatScreen.
        val screen = requireActivity() as ChatScreen
        val profile = ItemOption(R.string.chat_member_profile, 0, clickCallback = { screen.navigator.openTimeline(contact.id) })
        val message = ItemOption(R.string.chat_member_message, 0, clickCallback = { screen.navigator.openChannelWithContact(contact.id, false) })
        // isCurrentUser checks the contact's id, so the user's own row offers only the profile.
        options = if (screen.sessionStore.isCurrentUser(contact.id)) listOf(profile) else listOf(profile, message)
    }
}
