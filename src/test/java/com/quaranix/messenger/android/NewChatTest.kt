/*
 * Starts chats and groups from home's chats tab and edits a group's members from its details.
 * newChatScreen signs Ada in and follows the action button to the new chat screen. next takes each
 * screen's started intent, checks its class, and builds that screen. colleagues and pick work the
 * contact picker's list, and memberRows reads a details screen's members as name and role strings.
 * The tests check both the backend's channels and what the screens show.
 */
package com.quaranix.messenger.android

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.contacts.ui.ContactSearchFragment
import app.dispatch.ChannelContactBottomSheet
import chat.GroupChannelMenuItem
import chat.SingleChannelMenuItem
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quaranix.messenger.android.feature.channel.GroupChannelActivity
import com.quaranix.messenger.android.feature.channel.SingleChannelActivity
import com.quaranix.messenger.android.feature.channel.details.group.ChannelGroupDetailsActivity
import com.quaranix.messenger.android.feature.channel.details.group.ManageGroupChannelContactsActivity
import com.quaranix.messenger.android.feature.channel.details.single.ChannelSingleDetailsActivity
import com.quaranix.messenger.android.feature.createchannel.group.CreateGroupChannelActivity
import com.quaranix.messenger.android.feature.createchannel.groupname.GroupNameActivity
import com.quaranix.messenger.android.feature.createchannel.single.CreateChannelActivity
import com.quaranix.messenger.android.feature.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Chats and groups start from home's chats tab; a group's details list its members, which are edited there. */
@RunWith(RobolectricTestRunner::class)
class NewChatTest : StandInTest() {
    /**
     * A third colleague, so that groups have more than two members and the picker has more than
     * one row to choose from.
     */
    private val linus = backend.addUser("Linus", "Torvalds", "linus@intranet.test")

    /** Home's chats tab after Ada's sign-in; its action button opens the new chat screen. */
    private fun newChatScreen(): CreateChannelActivity {
        SignedIn.signIn(backend, ada.email, "secret")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.requireViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = 101
        waitFor("the new chat button") { home.binding.fab.visibility == View.VISIBLE }
        home.binding.fab.performClick()
        // The new chat screen is built from the intent the action button started.
        return next(home, CreateChannelActivity::class.java)
    }

    /** The screen [from] opens next; the system's permission requests in between are passed over. */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        var intent: Intent? = null
        // nextStartedActivity consumes an intent on each read, so intents without a component,
        // such as the permission requests, are dropped until the target screen's intent comes.
        waitFor("${type.simpleName} opened") { shadowOf(from).nextStartedActivity?.takeIf { it.component != null }?.also { intent = it } != null }
        assertEquals(type.name, intent!!.component!!.className)
        // A device parcels the intent with its extras; Robolectric hands the same object on.
        android.os.Parcel.obtain().apply { intent!!.writeToParcel(this, 0) }.recycle()
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The colleague rows of a contact picking screen. */
    private fun colleagues(screen: FragmentActivity): RecyclerView =
        screen.supportFragmentManager.fragments.filterIsInstance<ContactSearchFragment>().single().binding.rvContacts

    /**
     * Waits for the named checkable row, taps it, and then runs the main looper's pending tasks so
     * the selection has settled before the next step.
     */
    private fun pick(list: RecyclerView, name: String) {
        waitFor(name) { views(list).any { it is CheckedTextView && it.text.toString() == name } }
        views(list).first { it is CheckedTextView && it.text.toString() == name }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test(timeout = 120_000)
    fun oneToOneChatStartsFromTheChatsTab() {
        val screen = newChatScreen()
        val list = colleagues(screen)
        waitFor("colleagues") { views(list).any { it is CheckedTextView && it.text.toString() == "Linus Torvalds" } }
        // The signed-in user is never offered as a colleague.
        assert(views(list).none { it is CheckedTextView && it.text.toString() == "Ada Lovelace" }) { "the user is listed" }
        pick(list, "Grace Hopper")
        // Picking one colleague on the single-chat screen creates a SINGLE channel holding exactly
        // Ada and Grace.
        waitFor("chat at the stand-in") { backend.channels.values.any { it.type == "SINGLE" && it.memberIds.toSet() == setOf(ada.id, grace.id) } }
        val chat = next(screen, SingleChannelActivity::class.java)
        // Its details list the two members, the user's row saying so.
        shadowOf(chat).clickMenuItem(SingleChannelMenuItem.idOf(SingleChannelMenuItem.CHANNEL_INFORMATION))
        val details = next(chat, ChannelSingleDetailsActivity::class.java)
        // Each row joins its nonempty first name, last name and role text, so the user's own row
        // reads "Ada Lovelace You" and Grace's, which has no role text, reads "Grace Hopper".
        waitFor("the members") { memberRows(details.requireViewById(R.id.members_list)).toSet() == setOf("Ada Lovelace You", "Grace Hopper") }
    }

    /** The member rows of a chat's details: the member's names and role. */
    private fun memberRows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
        listOf(R.id.first_name_text, R.id.last_name_text, R.id.role_text).map { row.requireViewById<TextView>(it).text.toString() }
            .filter(String::isNotEmpty).joinToString(" ")
    }

    @Test(timeout = 120_000)
    fun namedGroupStartsFromTheChatsTab() {
        val screen = newChatScreen()
        // The screen's toolbar is the one Toolbar with menu items; its New group item is fired
        // through MenuBuilder.performItemAction as a tap would.
        val toolbar = views(screen.window.decorView).filterIsInstance<Toolbar>().first { it.menu.size() > 0 }
        val newGroup = (0 until toolbar.menu.size()).map { toolbar.menu.getItem(it) }.single { it.title.toString() == "New group" }
        (toolbar.menu as androidx.appcompat.view.menu.MenuBuilder).performItemAction(newGroup, 0)
        val group = next(screen, CreateGroupChannelActivity::class.java)
        val list = colleagues(group)
        pick(list, "Grace Hopper")
        pick(list, "Linus Torvalds")
        // Confirming the two picks leads to the naming screen; the typed name is settled by idling
        // before the group is confirmed.
        group.requireViewById<View>(R.id.fab_confirm).performClick()
        val naming = next(group, GroupNameActivity::class.java)
        naming.requireViewById<EditText>(R.id.group_name_input).setText("Compilers")
        shadowOf(Looper.getMainLooper()).idle()
        naming.requireViewById<View>(R.id.confirm_button).performClick()
        waitFor("group at the stand-in") { backend.channels.values.any { it.name == "Compilers" } }
        // The group's members are the two picks plus the creator: Ada, Grace and Linus.
        assertEquals(setOf(ada.id, grace.id, linus.id), backend.channels.values.single { it.name == "Compilers" }.memberIds.toSet())
    }

    @Test(timeout = 120_000)
    fun groupPickIsKeptWhenTheScreenComesBack() {
        SignedIn.signIn(backend, ada.email, "secret")
        val group = Robolectric.buildActivity(CreateGroupChannelActivity::class.java).setup()
        pick(colleagues(group.get()), "Grace Hopper")
        // The screen goes through pause, stop, restart, start and resume, as when the user leaves
        // and returns, and the pick made before must still be selected afterwards.
        group.pause().stop().restart().start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        val picker = group.get().supportFragmentManager.fragments.filterIsInstance<ContactSearchFragment>().single()
        // Only Grace's id is in the view model's selectedContacts.
        assertEquals(listOf(grace.id), picker.contactViewModel.selectedContacts.value?.map { it.id })
    }

    @Test(timeout = 120_000)
    fun groupDetailsListTheMembersAndOneIsRemoved() {
        val kernel = backend.addChannel("GROUP", "Kernel", listOf(ada.id, grace.id, linus.id))
        SignedIn.signIn(backend, ada.email, "secret")
        val app = RuntimeEnvironment.getApplication() as CoyoApplication
        app.modelSyncer.sync().blockingGet()
        // The group screen is opened directly with the channel's id, after a sync that loaded the
        // channel.
        val chat = Robolectric.buildActivity(GroupChannelActivity::class.java,
            Intent(app, GroupChannelActivity::class.java).putExtra("channelId", kernel.id)).setup().get()
        shadowOf(chat).clickMenuItem(GroupChannelMenuItem.idOf(GroupChannelMenuItem.CHANNEL_INFORMATION))
        val details = next(chat, ChannelGroupDetailsActivity::class.java)
        val list = details.binding().membersList
        fun rows() = (0 until list.childCount).map { list.getChildAt(it) }
        fun members() = memberRows(list)
        waitFor("the members") { members().toSet() == setOf("Ada Lovelace You", "Grace Hopper", "Linus Torvalds") }
        assertEquals("Kernel", details.binding().groupNameInput.text.toString())

        // A member's tap opens the member's options; its message option opens the chat with the member.
        rows()[members().indexOf("Grace Hopper")].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = details.supportFragmentManager.findFragmentByTag("ChannelContactBottomSheet") as ChannelContactBottomSheet
        val message = views(sheet.dialog!!.window!!.decorView).first { it is TextView && it.text == "Send message" }
        (message.parent.parent as View).performClick()
        waitFor("the chat with Grace") {
            // The started chat carries Grace's id as its contactId extra.
            shadowOf(details).nextStartedActivity?.takeIf { it.component != null }?.getStringExtra("contactId") == grace.id
        }

        details.binding().toolbar.actionButton.performClick()
        val editing = next(details, ManageGroupChannelContactsActivity::class.java)
        // The already-selected members are listed in rvSelectedContacts, and tapping Linus there
        // removes him from the selection.
        val selected = (editing.contactsFragment as ContactSearchFragment).binding.rvSelectedContacts
        waitFor("selected members") { views(selected).any { it is TextView && "Linus" in it.text } }
        views(selected).first { it is TextView && "Linus" in it.text }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        editing.requireViewById<View>(R.id.fab_confirm).performClick()
        // kernel is the backend's own object, so its memberIds show the change the server made
        // once the edit is confirmed.
        waitFor("members at the stand-in") { kernel.memberIds.toSet() == setOf(ada.id, grace.id) }
        waitFor("member editing closed") { editing.isFinishing }
        // Editing the members leaves the group's name as it was.
        assertEquals("Kernel", kernel.name)
        waitFor("the details without Linus") { members().toSet() == setOf("Ada Lovelace You", "Grace Hopper") }
    }
}
