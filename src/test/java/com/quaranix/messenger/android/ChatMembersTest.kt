package com.quaranix.messenger.android

import android.content.Intent
import android.widget.TextView
import app.contacts.GroupMembersFragment
import app.data.Contact
import backend.BackendStandIn
import com.quaranix.messenger.android.feature.channel.details.group.ManageGroupChannelContactsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A group chat's members are edited on its members screen and the stand-in keeps the new list. */
@RunWith(RobolectricTestRunner::class)
class ChatMembersTest : StandInTest() {
    private val linus = backend.addUser("Linus", "Torvalds", "linus@intranet.test")

    @Test(timeout = 120_000)
    fun memberIsRemovedFromTheGroup() {
        val group = backend.addChannel("GROUP", "Kernel", listOf(ada.id, grace.id, linus.id))
        SignedIn.signIn(backend, ada.email, "secret")
        val app = RuntimeEnvironment.getApplication()
        val members = arrayListOf(Contact(grace.id, firstName = "Grace", displayName = "Grace Hopper"), Contact(linus.id, firstName = "Linus", displayName = "Linus Torvalds"))
        val screen = Robolectric.buildActivity(ManageGroupChannelContactsActivity::class.java,
            Intent(app, ManageGroupChannelContactsActivity::class.java).putExtra("channelId", group.id).putExtra("groupName", "Kernel")
                .putExtra("contacts", members)).setup().get()
        val fragment = screen.contactsFragment as GroupMembersFragment
        val selected = fragment.binding.rvSelectedContacts
        waitFor("selected members") { views(selected).any { it is TextView && "Linus" in it.text } }
        views(selected).first { it is TextView && "Linus" in it.text }.performClick()
        waitFor("Linus unselected") { views(selected).none { it is TextView && "Linus" in it.text } }
        fragment.binding.fabConfirm.performClick()
        waitFor("members at the stand-in") { group.memberIds.toSet() == setOf(ada.id, grace.id) }
        waitFor("screen closed") { screen.isFinishing }
        assertEquals("Kernel", group.name)
    }
}
