package app.contacts

import Dh.U_2
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.x0_2
import androidx.recyclerview.widget.LinearLayoutManager
import com.quaranix.messenger.android.R
import contactlist.ContactListItem
import contactlist.ManageGroupContactsListViewModel
import contactlist.MembersAdapter
import contacts.list.ContactsAdapter
import defaults.DefaultFactoryProducer
import di.ManageGroupContactsViewModelFactory
import groupchannel.GroupChannelProvider
import q4.D1_2
import support.FragmentObserver
import support.FunctionAdapter
import support.OwnerLazyAccessor
import support.OwnerProducer
import support.ViewModelTask

class GroupMembersFragment : ManageContactsListFragment() {
    lateinit var baseManageGroupChannelContactsListViewModelFactory: ManageGroupContactsViewModelFactory

    lateinit var groupChannelProvider: GroupChannelProvider

    /**
     * Argument lookups and adapters are lazy, so they are built on first use, after arguments and
     * context exist.
     */
    private val channelIdArg = lazy(GroupMembersInitializer(this, 0))
    private val groupNameArg = lazy(GroupMembersInitializer(this, 1))
    private val layoutManagerLazy = lazy(GroupMembersInitializer(this, 2))
    private val membersAdapterLazy = lazy(GroupMembersInitializer(this, 3))

    private val groupContactsViewModelLazy: U_2<ManageGroupContactsListViewModel>

    init {
        // Variant 0 builds the factory for this fragment, and the factory then builds the view
        // model via its own variant 0.
        val factoryProducer = DispatchingSupplier(0, this, this)
        val ownerProducer = OwnerProducer(this, 4)
        // the store owner is resolved once, on first access
        val owner = lazy(LazyThreadSafetyMode.NONE, OwnerProducer(ownerProducer, 5))
        val storeAccessor = OwnerLazyAccessor(owner, 4)
        val extrasAccessor = OwnerLazyAccessor(owner, 5)
        @Suppress("UNCHECKED_CAST")
        val viewModelFactoryProducer = factoryProducer as () -> x0_2
        // The group-contact view model is created on first access to groupContactsViewModel, not
        // at construction.
        groupContactsViewModelLazy = U_2(
            ManageGroupContactsListViewModel::class,
            storeAccessor,
            viewModelFactoryProducer,
            extrasAccessor
        )
    }

    private val contactsAdapterLazy = lazy(GroupMembersInitializer(this, 4))

    private val channelViewModelsLazy: U_2<ManageGroupChannelViewModel>

    init {
        val ownerProducer = OwnerProducer(this, 2)
        val owner = lazy(LazyThreadSafetyMode.NONE, OwnerProducer(ownerProducer, 3))
        val storeAccessor = OwnerLazyAccessor(owner, 2)
        val extrasAccessor = OwnerLazyAccessor(owner, 3)
        // Uses the default factory, unlike the group-contacts view model, so it needs no fragment
        // arguments.
        val factoryProducer = DefaultFactoryProducer(2, this, owner)
        channelViewModelsLazy = U_2(
            ManageGroupChannelViewModel::class,
            storeAccessor,
            factoryProducer,
            extrasAccessor
        )
    }

    private val channelViewModels: ManageGroupChannelViewModel
        get() = channelViewModelsLazy.value

    override val groupContactsViewModel: ManageGroupContactsListViewModel
        get() = groupContactsViewModelLazy.value

    override val contactsAdapter: ContactsAdapter
        get() = contactsAdapterLazy.value as ContactsAdapter

    /**
     * Member management picks one contact at a time.
     */
    override val isMultiSelect = false

    override val membersAdapter: MembersAdapter
        get() = membersAdapterLazy.value as MembersAdapter

    override fun getLayoutManager(): LinearLayoutManager {
        return layoutManagerLazy.value as LinearLayoutManager
    }

    override fun onContactsSelected(selectedContacts: D1_2) {
        // Any selection change enables confirm; the selection itself is read later in
        // observeMembers.
        binding.confirmButton.f(true)
    }

    /**
     * Sends the selected contact ids as the new member list; no selection sends an empty list.
     */
    override fun observeMembers() {
        val viewModel = channelViewModels
        val channelId = channelIdArg.value as String
        val groupName = groupNameArg.value as String
        val selectedContacts = groupContactsViewModel.selectedContacts.d() as D1_2?
        val members = selectedContacts?.map { (it as ContactListItem).id } ?: emptyList()

        val disposables = viewModel.disposables
        val request: cd.p_2 = sd.m_2(
            ViewModelTask(viewModel, 2),
            FunctionAdapter(UpdateMembersRequest(viewModel, channelId, groupName, members, 0), 13),
            FunctionAdapter(UpdateMembersCallback(viewModel, 0), 14)
        )
        val observer = md.f_2(
            1,
            FunctionAdapter(UpdateMembersCallback(viewModel, 1), 15),
            FunctionAdapter(UpdateMembersCallback(viewModel, 2), 16)
        )
        request.f(observer)
        // Registering the observer lets the view model dispose the pending update when it is
        // cleared.
        wa.r_2.s(disposables, observer)
    }

    override fun o0(bundle: Bundle?) {
        super.o0(bundle)
        // Observed with this fragment as lifecycle owner, so results arrive only while it is
        // started.
        channelViewModels.updateResult.e(this, FragmentObserver(this, 2))
    }

    override fun q0(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.q0(inflater, container, savedInstanceState)

        binding.appBar.searchBar.searchToolbar.setTitle(d0(R.string.hint_search_members))

        return view
    }

    companion object {
        @JvmField
        val DEFAULT_VALUE = 0
    }
}
