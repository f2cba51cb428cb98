/*
 * Reuses the contact search screen to start a one-to-one chat. The base class drives search and
 * selection; this subclass supplies the adapters, a view model built with the channel repository,
 * and a horizontal strip of chosen contacts. On each selection change the strip is refreshed, and
 * when a contact is chosen the repository's createChannel runs on the IO scheduler. Its result
 * opens the channel on the main thread and finishes the activity. Pending requests sit in a
 * CompositeDisposable that is cleared when the fragment is destroyed.
 */
package singlechannel

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.ChatScreen
import app.contacts.ui.ContactSearchFragment
import app.contacts.ui.ContactSelectionViewModel
import app.contacts.ui.SelectedContactsAdapter
import app.feed.ChannelRepository
import app.selection.SelectedContactsFactory
import app.state.SelectedContactList
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.feature.createchannel.group.CreateGroupChannelActivity
import contacts.list.ContactsAdapterBase
import dagger.hilt.internal.GeneratedComponentManager
import g6.ActivityComponentImpl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** Starts a one-to-one chat: the first contact chosen opens the chat with them (made if new). */
class ChannelFragment : ContactSearchFragment() {

    /**
     * Taken lazily from the hosting activity's generated component, so it is first read only once
     * the fragment is attached; requireActivity throws before that.
     */
    private val channelRepository: ChannelRepository by lazy {
        val component = (requireActivity() as GeneratedComponentManager<*>).generatedComponent() as ActivityComponentImpl
        component.appComponent.createFileSyncRepository()
    }

    /**
     * The factory passes an empty starting selection and this same lazy repository, so the view
     * model and the channel request share one instance.
     */
    override val contactViewModel: ContactSelectionViewModel by viewModels {
        viewModelFactory { initializer { ContactSelectionViewModel(emptyList(), SelectedContactsFactory(), channelRepository) } }
    }

    /**
     * The JvmName keeps this property's generated getter from clashing on the JVM with the
     * overridden getContactAdapter.
     */
    @get:JvmName("contactAdapterValue")
    private val contactAdapter by lazy { ContactsAdapterBase(this) { contactViewModel.contactList.contacts.contains(it) } }
    private val selectedAdapter by lazy { SelectedContactsAdapter { toggleContactSelection(it) } }
    private val requests = CompositeDisposable()

    override fun getContactAdapter(): ContactsAdapterBase = contactAdapter

    override fun getListAdapter(): SelectedContactsAdapter = selectedAdapter

    /**
     * Lays the chosen contacts out in one horizontal, non-reversed row.
     */
    override fun createLayoutManager(): LinearLayoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

    /** The bar offers a group chat too: its members are picked on the group screen. */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Added only after the base view is inflated, so the toolbar binding exists; it takes
        // order 2, and the listener returns true to mark the click as handled.
        binding.toolbarSearch.binding.toolbar.menu.add(Menu.NONE, Menu.NONE, 2, R.string.chat_group_name_title).setOnMenuItemClickListener {
            (requireActivity() as ChatScreen).navigator.startActivity(Intent(requireContext(), CreateGroupChannelActivity::class.java))
            true
        }
        return view
    }

    override fun onSelectionChanged(selectedContacts: SelectedContactList) {
        super.onSelectionChanged(selectedContacts)
        selectedAdapter.submitList(selectedContacts)
        // Only the first chosen contact counts; an empty selection stops here and sends no
        // request.
        val contact = selectedContacts.firstOrNull() ?: return
        val screen = requireActivity() as ChatScreen
        requests.add(
            channelRepository.createChannel(contact)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    val channel = response.body()?.toChannel(screen.sessionStore.userId) ?: return@subscribe
                    screen.navigator.openChannelEntity(channel, true)
                    // Finishing after opening the channel takes the picker off the back stack, so
                    // back from the chat does not return to it.
                    screen.finish()
                }, { error -> Toast.makeText(screen, error.message ?: error.toString(), Toast.LENGTH_LONG).show() })
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear disposes the pending createChannel subscriptions, so a response that arrives after
        // destruction does not navigate from a dead screen.
        requests.clear()
    }
}
