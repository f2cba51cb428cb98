/*
 * Adapts the contact search screen to the home tab: it supplies the adapters, a horizontal layout
 * manager and a view model that starts with no selection. Choosing a contact clears the choice
 * again and opens that contact's profile.
 */
package app.feed2

import android.content.Intent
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
import com.quaranix.messenger.android.feature.contactdetails.ContactDetailsActivity
import contacts.list.ContactsAdapterBase
import dagger.hilt.internal.GeneratedComponentManager
import g6.ActivityComponentImpl

/** The home screen's contacts tab: the colleagues list, where choosing someone opens their profile. */
class HomeContactsListFragment : ContactSearchFragment() {

    /**
     * Resolved on first use; it needs an attached activity whose Hilt component is an
     * ActivityComponentImpl, or the casts throw.
     */
    private val channelRepository: ChannelRepository by lazy {
        val component = (requireActivity() as GeneratedComponentManager<*>).generatedComponent() as ActivityComponentImpl
        component.appComponent.createFileSyncRepository()
    }

    /**
     * The initializer runs only when the fragment's view model store has no instance yet, so the
     * repository is read once per view model.
     */
    override val contactViewModel: ContactSelectionViewModel by viewModels {
        viewModelFactory { initializer { ContactSelectionViewModel(emptyList(), SelectedContactsFactory(), channelRepository) } }
    }

    /**
     * Renamed on the JVM so its getter does not clash with the getContactAdapter() override.
     */
    @get:JvmName("contactAdapterValue")
    private val contactAdapter by lazy { ContactsAdapterBase(this) { false } }
    private val selectedAdapter by lazy { SelectedContactsAdapter { toggleContactSelection(it) } }

    override fun getContactAdapter(): ContactsAdapterBase = contactAdapter

    override fun getListAdapter(): SelectedContactsAdapter = selectedAdapter

    override fun createLayoutManager(): LinearLayoutManager =
        LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

    /** A chosen colleague is not kept selected: the choice opens their profile. */
    override fun onSelectionChanged(selectedContacts: SelectedContactList) {
        // With nothing selected the superclass handles the change; otherwise only the first
        // contact counts, and it is toggled off before its profile opens.
        val contact = selectedContacts.firstOrNull() ?: return super.onSelectionChanged(selectedContacts)
        toggleContactSelection(contact)
        startActivity(Intent(requireContext(), ContactDetailsActivity::class.java).putExtra("contactId", contact.id))
    }

    /** Loads the colleagues list again from its start. */
    fun refreshContacts() = searchViewModel.search("")
}
