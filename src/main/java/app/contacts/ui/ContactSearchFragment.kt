/*
 * Drives an abstract contact search and selection screen. Text typed in the search bar goes to
 * searchViewModel.search, and the resulting contacts are passed to the adapter a subclass
 * supplies. The source's uiState flows through pagedListUIState into the three show methods, which
 * swap the empty view and the list. toggleContactSelection adds a contact to
 * contactViewModel.contactList or removes it, and publishes the change, while selectedContacts
 * drives the confirm button. Observers are registered in onCreate, and the text subscription lives
 * in disposables from onCreateView until onDestroyView clears it.
 */
package app.contacts.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import login.BaseFragment
import app.scheduling.ApiScheduler
import app.contacts.selection.ContactAdded
import app.contacts.selection.ContactRemoved
import app.data.Contact
import app.databinding.FragmentContactSearchBinding
import app.di.ColleaguesPagedFactory
import app.disposables.DisposableBag
import app.state.PagedListStateDelegate
import app.state.SelectedContactList
import app.websocket.ChannelNestedUser
import com.google.android.material.snackbar.Snackbar
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.paging.UIPagedListState
import contacts.list.ContactItemListener
import contacts.list.ContactSearchViewModel
import contacts.list.ContactsAdapterBase
import contacts.list.StickyHeaderDecoration
import util.ViewAnimUtils

/**
 * Subclasses supply contactViewModel, read in onCreate, plus both adapters and the selected list's
 * layout manager, read in onCreateView.
 */
abstract class ContactSearchFragment :
    BaseFragment(0),
    ObserveAppLanguageFlow, ContactItemListener {
    /**
     * Set in onCreateView. The show methods and click handlers all read it, so none of them may
     * run before the view exists.
     */
    lateinit var binding: FragmentContactSearchBinding

    lateinit var contactsRepository: ColleaguesPagedFactory

    /**
     * Set in onCreateView to the item that resets the search to an empty query.
     */
    var menuItem: MenuItem? = null

    lateinit var selectionAdapter: ApiScheduler

    lateinit var modelSyncer: ChannelNestedUser

    /**
     * Hidden while the search bar is open and shown again when the bar hides.
     */
    lateinit var secondaryMenuItem: MenuItem

    open val isSearchEnabled: Boolean = true

    // Layout manager of the contact list
    private val contactListLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(requireContext())
    }

    val searchViewModel: ContactSearchViewModel by viewModels(factoryProducer = { defaultViewModelProviderFactory })

    private val contactListDecorator by lazy {
        // Built on first use from getContactAdapter, so the subclass adapter must be ready when
        // onCreateView first runs.
        StickyHeaderDecoration(getContactAdapter())
    }

    // Rx subscriptions, cleared when the view is destroyed
    val disposables = DisposableBag(0)

    /**
     * Each sync event redraws the whole contact list. This observer is registered in onStart and
     * removed in onStop.
     */
    val modelListener = Observer<Any?> { getContactAdapter().notifyDataSetChanged() }

    /**
     * The three references map loading, empty and filled states to the views shown for each.
     */
    val stateMachine = PagedListStateDelegate(::showLoadingState, ::showEmptyState, ::showFilledState)

    private fun showLoadingState() {
        binding.emptyView.visibility = View.GONE
        binding.rvContacts.visibility = View.INVISIBLE
    }

    private fun showEmptyState() {
        binding.emptyView.visibility = View.VISIBLE
        binding.rvContacts.visibility = View.INVISIBLE
    }

    private fun showFilledState() {
        binding.emptyView.visibility = View.GONE
        binding.rvContacts.visibility = View.VISIBLE
    }

    /**
     * Written by the uiState observer in onCreate. Reads and writes go through stateMachine.
     */
    var pagedListUIState: UIPagedListState by stateMachine

    abstract val contactViewModel: ContactSelectionViewModel

    // Adapter of the contact list
    abstract fun getContactAdapter(): ContactsAdapterBase

    // Adapter of the selected contacts list
    abstract fun getListAdapter(): SelectedContactsAdapter

    // Layout manager of the selected contacts list
    abstract fun createLayoutManager(): LinearLayoutManager

    /**
     * An unavailable contact that is not yet selected only shows a long snackbar and is not added.
     * One that is already selected falls through and is removed.
     */
    final override fun toggleContactSelection(contact: Contact) {
        if (contact.isUnavailable) {
            // Unavailable contacts can only be deselected.
            if (!contactViewModel.contactList.contacts.contains(contact)) {
                val root = binding.root
                Snackbar.make(root, root.resources.getText(R.string.nc_contact_unavailable), Snackbar.LENGTH_LONG).show()
                return
            }
        }

        val contactList = contactViewModel.contactList
        // The check and the change run under a lock on the contacts list. An event is published
        // only when remove or add returns true.
        synchronized(contactList.contacts) {
            if (contactList.contacts.contains(contact)) {
                if (contactList.contacts.remove(contact)) {
                    contactList.changes.onNext(ContactRemoved(contact))
                }
            } else if (contactList.contacts.add(contact)) {
                contactList.changes.onNext(ContactAdded(contact))
            }
        }
    }

    final override fun onStart() {
        super.onStart()
        // Uses the fragment as lifecycle owner and is removed again in onStop, so sync events
        // reach the adapter only between start and stop.
        modelSyncer.syncEvents.observe(this, modelListener)
    }

    final override fun onStop() {
        super.onStop()
        modelSyncer.syncEvents.removeObserver(modelListener)
    }

    open fun onSelectionChanged(selectedContacts: SelectedContactList) {
        // An empty selection hides the confirm button, and any other selection shows it.
        if (selectedContacts.isEmpty()) {
            binding.fabConfirm.hide()
            return
        }
        binding.fabConfirm.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // LiveData delivers to these observers only once the fragment is started. That comes after
        // onCreateView has set binding, so the show methods can touch the views.
        searchViewModel.contactsSource.uiState.observe(this) { pagedListUIState = it }

        // start with an empty query
        searchViewModel.search("")

        // Each new contacts list replaces the adapter's list through submitList.
        searchViewModel.contacts.observe(this) { getContactAdapter().submitList(it) }

        contactViewModel.selectedContacts.observe(this) { onSelectionChanged(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflated without a parent and not attached. The fragment manager adds the returned root
        // to the container.
        binding = FragmentContactSearchBinding.inflate(inflater, null, false)

        val selectedList = binding.rvSelectedContacts
        selectedList.layoutManager = createLayoutManager()
        selectedList.adapter = getListAdapter()
        binding.fabConfirm.setOnClickListener {
            // The click only hides the button.
            binding.fabConfirm.hide()
        }

        val recyclerView = binding.rvContacts
        recyclerView.layoutManager = contactListLayoutManager
        recyclerView.addItemDecoration(contactListDecorator)
        recyclerView.adapter = getContactAdapter()

        val toolbarSearch = binding.toolbarSearch
        // Keeps the keyboard from switching to full-screen extract editing.
        toolbarSearch.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI

        val searchBinding = toolbarSearch.binding
        searchBinding.searchEditTextSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                toolbarSearch.clearFocus()
                true
            } else {
                false
            }
        }
        val toolbar = searchBinding.toolbar
        // The bar holds the screen's title and actions too, so it shows from the start.
        toolbar.visibility = View.VISIBLE
        toolbar.title = getString(R.string.nc_pm_start)
        toolbar.setTitleTextAppearance(toolbar.context, R.style.MediumTextStyle)
        toolbar.setNavigationIcon(R.drawable.ic_close)
        toolbar.setNavigationOnClickListener {
            // Closing finishes the activity and runs any exit transition.
            requireActivity().finishAfterTransition()
        }
        val menu = toolbar.menu
        // The secondary item opens the search bar, passing its width and half its height to show.
        secondaryMenuItem = ViewAnimUtils.addSecondaryItem(menu, requireContext()) {
            val toolbarSearch = binding.toolbarSearch
            toolbarSearch.show(toolbarSearch.width, toolbarSearch.height / 2)
        }
        // The added menu item resets the search to an empty query.
        menuItem = ViewAnimUtils.addMenuItem(menu) {
            searchViewModel.search("")
        }
        // Clearing the bar does nothing extra.
        toolbarSearch.searchViewShown = { secondaryMenuItem.isVisible = false }
        toolbarSearch.searchViewHide = { secondaryMenuItem.isVisible = true }
        toolbarSearch.searchViewCleared = {}
        toolbarSearch.subscribeToText()
        // The typed text searches the contacts (an empty text lists them all).
        disposables.add(toolbarSearch.charSequenceObservable.subscribe { searchViewModel.search(it.toString()) })
        return binding.root
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        // Clears the bag that holds the text subscription added in onCreateView, so a new view
        // adds its own.
        disposables.clear()
        // The list lets go of the fragment's one layout manager, so the next view's list can take it.
        binding.rvContacts.layoutManager = null
    }
}
