/*
 * Builds a group chat from a contact search. Picking contacts fills the view model's selection,
 * and a horizontal strip shows the chosen ones. The confirm button sends their ids, their names
 * and the last typed name to the group-name screen. The activity gets that screen's result and
 * must pass it to handleActivityResult. A created channel finishes the activity; otherwise the
 * returned name is kept for the next try.
 */
package groupchannel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import app.contacts.ui.ContactSearchFragment
import app.contacts.ui.ContactSelectionViewModel
import app.contacts.ui.SelectedContactsAdapter
import app.feed.ChannelRepository
import app.selection.SelectedContactsFactory
import app.state.SelectedContactList
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.feature.createchannel.groupname.GroupNameActivity
import contacts.list.ContactsAdapterBase
import dagger.hilt.internal.GeneratedComponentManager
import g6.ActivityComponentImpl

/**
 * Starts a group chat: the chosen contacts go to the group-name screen, which creates the group.
 * The name typed there comes back when the user returns without creating, and is offered again.
 */
class GroupChannelFragment : ContactSearchFragment() {

    /**
     * Made on first use, so it needs an attached activity that is Hilt's generated component
     * manager.
     */
    private val channelRepository: ChannelRepository by lazy {
        val component = (requireActivity() as GeneratedComponentManager<*>).generatedComponent() as ActivityComponentImpl
        component.appComponent.createFileSyncRepository()
    }

    /**
     * The factory runs only when the view model is first made; later it comes from the store with
     * its selection intact.
     */
    override val contactViewModel: ContactSelectionViewModel by viewModels {
        viewModelFactory { initializer { ContactSelectionViewModel(emptyList(), SelectedContactsFactory(), channelRepository) } }
    }

    @get:JvmName("contactAdapterValue")
    private val contactAdapter by lazy { ContactsAdapterBase(this) { contactViewModel.contactList.contacts.contains(it) } }
    /**
     * Tapping a chosen contact in the strip toggles it, which removes it from the selection.
     */
    private val selectedAdapter by lazy { SelectedContactsAdapter { toggleContactSelection(it) } }
    private var groupName = ""

    override fun getContactAdapter(): ContactsAdapterBase = contactAdapter

    override fun getListAdapter(): SelectedContactsAdapter = selectedAdapter

    /**
     * Lays the chosen contacts out in a horizontal strip.
     */
    override fun createLayoutManager(): LinearLayoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

    override fun onSelectionChanged(selectedContacts: SelectedContactList) {
        // The base class handles the change first; then the strip shows the new selection.
        super.onSelectionChanged(selectedContacts)
        selectedAdapter.submitList(selectedContacts)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Layouts without a confirm button get no listener.
        view.findViewById<View>(R.id.fab_confirm)?.setOnClickListener { openGroupName() }
    }

    private fun openGroupName() {
        val members = contactViewModel.contactList.contacts.toList()
        // With nothing chosen, the confirm button does nothing.
        if (members.isEmpty()) return
        // Ids and names are parallel arrays matched by index; the last returned name is sent back
        // so the user's typing is not lost.
        val intent = Intent(requireContext(), GroupNameActivity::class.java)
            .putExtra("memberIds", members.map { it.id }.toTypedArray())
            .putExtra("memberNames", members.map { it.displayName }.toTypedArray())
            .putExtra("groupName", groupName)
        // Started from the activity, so the result comes back to the activity rather than to this
        // fragment.
        requireActivity().startActivityForResult(intent, REQUEST_GROUP_NAME)
    }

    /** The group-name screen ended: a created group closes this screen, a typed name is kept. */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other requests, cancelled screens and results without data are ignored.
        if (requestCode != REQUEST_GROUP_NAME || resultCode != Activity.RESULT_OK || data == null) return
        // The group-name screen puts "channelId" in its result only once the group exists.
        if (data.hasExtra("channelId")) {
            requireActivity().finish()
            return
        }
        // A result without a name clears the kept one.
        groupName = data.getStringExtra("groupName").orEmpty()
    }

    private companion object {
        /**
         * Must match the code the activity checks when it hands on the result.
         */
        const val REQUEST_GROUP_NAME = 301
    }
}
