/*
 * Lets the user edit a group's member list. The contact list and a horizontal strip of selected
 * contacts both read a ContactSelectionViewModel seeded from the launching intent, and the confirm
 * button runs observeMembers. That method sends the selection through channelRepository and drives
 * ChannelViewModel.channelState. The observer set in onCreate maps each state to showing or hiding
 * the loading dialog and, on DONE, to finishing the activity. Both view models and the repository
 * are created lazily on first access and share one ChannelRepository.
 */
package app.contacts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import app.contacts.ui.ContactSearchFragment
import app.contacts.ui.ContactSelectionViewModel
import app.contacts.ui.SelectedContactsAdapter
import app.data.Contact
import app.feed.ChannelRepository
import app.selection.SelectedContactsFactory
import app.state.SelectedContactList
import com.quaranix.messenger.android.R
import contacts.list.ContactsAdapterBase
import dagger.hilt.internal.GeneratedComponentManager
import g6.ActivityComponentImpl
import io.reactivex.Single
import io.reactivex.internal.observers.ConsumerSingleObserver
import members.ConsumerAdapter
import app.errors.ErrorHandler

/** The members of a group chat: the selection, preset to the current members, replaces them on confirm. */
class GroupMembersFragment : ContactSearchFragment() {

    /**
     * Needs the hosting activity to be a component manager whose component is
     * ActivityComponentImpl, or the first access throws ClassCastException. It is created once and
     * shared by both view models.
     */
    private val channelRepository: ChannelRepository by lazy {
        val component = (requireActivity() as GeneratedComponentManager<*>).generatedComponent() as ActivityComponentImpl
        component.appComponent.createFileSyncRepository()
    }

    /**
     * An absent extra becomes an empty string rather than null, for both the channel id and the
     * group name.
     */
    private val channelIdArg = lazy { requireActivity().intent.getStringExtra("channelId").orEmpty() }
    private val groupNameArg = lazy { requireActivity().intent.getStringExtra("groupName").orEmpty() }
    private val layoutManagerLazy = lazy { LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false) }
    /**
     * Tapping an entry in the selected strip routes it to toggleContactSelection.
     */
    private val membersAdapterLazy = lazy { SelectedContactsAdapter { toggleContactSelection(it) } }

    // The group-contact view model is created on first access to contactViewModel, not at
    // construction; it starts from the contacts the screen was opened with.
    private val groupContactsViewModelLazy = ViewModelLazy(
        ContactSelectionViewModel::class,
        { viewModelStore },
        {
            // Keeps only the Contact items of the serialized list; a missing or non-list extra
            // starts the selection empty.
            viewModelFactory {
                initializer {
                    @Suppress("DEPRECATION")
                    val contacts = requireActivity().intent.getSerializableExtra("contacts") as? ArrayList<*>
                    ContactSelectionViewModel(contacts?.filterIsInstance<Contact>() ?: emptyList(), SelectedContactsFactory(), channelRepository)
                }
            }
        },
        { defaultViewModelCreationExtras }
    )

    /**
     * The adapter's predicate reads contactViewModel, so binding a row forces the selection view
     * model into existence.
     */
    private val contactsAdapterLazy = lazy { ContactsAdapterBase(this) { contactViewModel.contactList.contacts.contains(it) } }

    private val channelViewModelsLazy = ViewModelLazy(
        ChannelViewModel::class,
        { viewModelStore },
        {
            // The component is resolved when the factory lambda runs, on first access of
            // channelViewModels, which onCreate triggers.
            val appComponent = ((requireActivity() as GeneratedComponentManager<*>).generatedComponent() as ActivityComponentImpl).appComponent
            viewModelFactory { initializer { ChannelViewModel(appComponent.errorHandler.get() as ErrorHandler, channelRepository) } }
        },
        { defaultViewModelCreationExtras }
    )

    private val channelViewModels: ChannelViewModel
        get() = channelViewModelsLazy.value

    override val contactViewModel: ContactSelectionViewModel
        get() = groupContactsViewModelLazy.value

    override fun getContactAdapter(): ContactsAdapterBase = contactsAdapterLazy.value

    val isMultiSelect = false

    override fun getListAdapter(): SelectedContactsAdapter = membersAdapterLazy.value

    /** The progress shown while the member update runs. */
    fun loadingIndicator() = loadingDialogManager

    override fun createLayoutManager(): LinearLayoutManager {
        return layoutManagerLazy.value
    }

    /**
     * Any change, including one that empties the selection, enables and shows the confirm button.
     */
    override fun onSelectionChanged(selectedContacts: SelectedContactList) {
        binding.fabConfirm.isEnabled = true
        binding.fabConfirm.show()
        membersAdapterLazy.value.submitList(selectedContacts)
    }

    /**
     * Sends the selected contacts as the new member list; no selection sends an empty list.
     */
    fun observeMembers() {
        val viewModel = channelViewModels
        val channelId = channelIdArg.value
        val groupName = groupNameArg.value
        // Reads the selection once, so later changes do not affect a request already sent.
        val members: List<Contact> = contactViewModel.selectedContacts.value ?: emptyList()

        val disposables = viewModel.disposables
        // The resource step posts LOADING before updateChannel runs, and the disposer callback
        // (state 0) runs when the Single ends; success and error report through states 1 and 2.
        val request: Single<Any?> = Single.using(
            { viewModel.channelState.postValue(BaseMessageLoader.LOADING) },
            ConsumerAdapter({ channelRepository.updateChannel(channelId, groupName, members) }, 13),
            ConsumerAdapter(ViewModelStateCallback(viewModel, 0), 14)
        )
        val observer = ConsumerSingleObserver(
            ConsumerAdapter(ViewModelStateCallback(viewModel, 1), 15),
            ConsumerAdapter(ViewModelStateCallback(viewModel, 2), 16)
        )
        request.subscribe(observer)
        // Registers disposal of the observer with the view model's disposables container, so the
        // subscription is disposed along with that container.
        disposables.add(io.reactivex.rxjava3.disposables.Disposable.fromAction(observer::dispose))
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Observed with the fragment as lifecycle owner; null states are ignored.
        channelViewModels.channelState.observe(this, Observer { value ->
            val target = this@GroupMembersFragment
            val mode = value as BaseMessageLoader?
            if (mode != null) {
                when (mode) {
                    BaseMessageLoader.LOADING -> {
                        target.loadingIndicator().show()
                    }

                    BaseMessageLoader.DONE -> {
                        target.loadingIndicator().hide()

                        // DONE hides the indicator before finishing the hosting activity,
                        // so the indicator is not left showing during the exit.
                        target.requireActivity()
                            .finish()
                    }

                    BaseMessageLoader.NONE -> {
                        target.loadingIndicator().hide()
                    }
                }
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // The binding is touched only after the base class has built the view, and that same view
        // is returned.
        binding.toolbarSearch.binding.toolbar.title = getString(R.string.hint_search_members)
        // Confirm sends the selection as the group's members.
        binding.fabConfirm.setOnClickListener { observeMembers() }

        return view
    }

    companion object {
        /**
         * JvmField exposes this as a static field to Java callers.
         */
        @JvmField
        val DEFAULT_VALUE = 0
    }
}
