/*
 * Lets the user type a group name, shows the chosen members, and either creates a group channel or
 * returns the name to the caller. The members adapter, layout manager and view model are created
 * lazily and are first read in onCreate, which wires the bindings, listeners and LiveData
 * observers. submitGroup builds an RxJava Single that sends a create request and stores the
 * returned channel; the view model callbacks receive the result and the subscription is added to
 * the view model's disposables. onBackPressed returns the typed name as an OK result instead of
 * plain back navigation.
 */
package com.quaranix.messenger.android.feature.createchannel.groupname

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import androidx.recyclerview.widget.LinearLayoutManager
import base.ClickActions
import app.activity.DelegatingActivity
import app.dispatch.DeferredTask
import databinding.ActivityGroupNameBinding
import com.quaranix.messenger.android.databinding.ViewDetailScreenToolbarBinding
import com.quaranix.messenger.android.io.model.send.CreateChannelRequest
import com.quaranix.messenger.android.io.persistence.data.ChannelType
import groupnamevm.GroupNameBindingFactory
import groupnamevm.GroupNameCallbacks
import groupnamevm.GroupNameEditorActionListener
import groupnamevm.GroupNameLazies
import groupnamevm.GroupNameObserver
import groups.CreateGroupViewModel as GroupNameViewModel
import groupnamevm.GroupNameViewModelProducers
import groupnamevm.ToolbarBindingFactory
import app.images.ContactImageLoader
import injection.TextChangeWatcher
import members.ConsumerAdapter
import members.MembersAdapter
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.Single
import ui.ViewClickListener
import util.ViewAnimUtils
import app.validation.InputValidator
import viewbinding.ViewBindingDelegates
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import app.data.Contact

class GroupNameActivity : DelegatingActivity(14) {
    lateinit var contactImageLoader: ContactImageLoader

    lateinit var inputValidator: InputValidator

    /**
     * This is a Lazy, so the adapter is built on the first .value read in onCreate.
     */
    val membersAdapter = lazy(GroupNameLazies(this, 0))

    init {
        // Created but never read.
        lazy(GroupNameLazies(this, 1))
    }

    /**
     * The view model is built on first read; the producers give the store, the factory and the
     * extras in ViewModelLazy's order.
     */
    private val viewModel: GroupNameViewModel by run {
        val factoryProducer = GroupNameViewModelProducers<ViewModelProvider.Factory>(this, 0)
        ViewModelLazy(
            GroupNameViewModel::class,
            GroupNameViewModelProducers(this, 1),
            factoryProducer,
            GroupNameViewModelProducers(this, 2)
        )
    }

    val layoutManager = lazy(GroupNameLazies(this, 2))

    private val binding: ActivityGroupNameBinding by ViewBindingDelegates.viewBinding(this, GroupNameBindingFactory)

    private val toolbarBinding: ViewDetailScreenToolbarBinding by ViewBindingDelegates.viewBinding(this, ToolbarBindingFactory)

    /**
     * The name and members are captured when this is called, so later edits do not change a
     * request already built.
     */
    fun submitGroup() {
        val groupViewModel = viewModel
        val groupName = binding.groupNameInput.text.toString()
        val members = viewModel.members
        val disposables = groupViewModel.disposables
        // Single.using takes a resource supplier, a function that turns the resource into the
        // Single, and a disposer, in that order; here the function ignores the resource.
        val request: Single<Any?> = Single.using(
            DeferredTask(groupViewModel, 4),
            ConsumerAdapter({ _: Any? ->
                val viewModel = groupViewModel
                val selectedPersons = members
                val title = groupName
                val repository = viewModel.repository
                // The request carries the stored user id, the typed title, the GROUP type and the
                // member ids. With no members, the list is empty.
                val request = repository.channelApi.createChannel(
                    CreateChannelRequest(
                        repository.sharedPrefsStorage.userId,
                        title,
                        ChannelType.GROUP,
                        selectedPersons.map { it.id },
                    ),
                )
                // If the response body is null, the !! throws inside map, so the Single fails and
                // the error callback gets the exception.
                val mapped = request.map { it.body()!! }
                // Order matters. The response is mapped first, then stored through the repository,
                // and the stored channel is the result. A failure at any step skips the later ones.
                mapped.map { repository.saveChannel(it) }
            }, 10),
            ConsumerAdapter(GroupNameCallbacks(groupViewModel, 0), 11)
        )
        // The first consumer handles success and the second handles failure.
        val observer = ConsumerSingleObserver(
            ConsumerAdapter(GroupNameCallbacks(groupViewModel, 1), 12),
            ConsumerAdapter(GroupNameCallbacks(groupViewModel, 2), 13)
        )
        request.subscribe(observer)
        // Adding the observer to the view model's disposables lets it be disposed together with
        // them.
        disposables.add(observer)
    }

    /** The members chosen for the new group (none when the screen only asks for a name). */
    fun groupMembers(): List<Contact> = viewModel.members

    fun onGroupNameChanged(name: CharSequence?) = viewModel.onNameChanged(name)

    fun returnGroupName() {
        val data = Intent()
        data.putExtra("groupName", binding.groupNameInput.text.toString())
        // The typed name is returned even when it is empty.
        setResult(RESULT_OK, data)
        finish()
    }

    override fun onBackPressed() {
        // Back navigation always ends the screen through returnGroupName, so the caller gets
        // RESULT_OK rather than a cancel.
        returnGroupName()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(toolbarBinding.toolbar)
        val actionBar = getSupportActionBar()
        if (actionBar != null) {
            // The action bar title is cleared so that only the toolbar binding's own title text is
            // shown.
            actionBar.setTitle(null)
        }
        toolbarBinding.title.setText(getString(2131952257))
        val groupNameBinding = binding
        val membersList = groupNameBinding.membersList
        val confirmButton = groupNameBinding.confirmButton
        membersList.layoutManager = layoutManager.value as LinearLayoutManager
        membersList.adapter = membersAdapter.value as MembersAdapter
        // The button starts disabled, and nothing in onCreate turns it back on.
        confirmButton.isEnabled = false
        confirmButton.setOnClickListener(ViewClickListener(25, this, groupNameBinding))
        toolbarBinding.backButton.setOnClickListener(ClickActions(this, 16))
        val groupNameInput = groupNameBinding.groupNameInput
        // Input is capped at 255 characters; pasting 300 characters keeps the first 255.
        groupNameInput.filters = arrayOf(InputFilter.LengthFilter(255))
        ViewAnimUtils.logger
        // Place the cursor after the existing text.
        groupNameInput.setSelection(groupNameInput.text.toString().length)
        groupNameInput.setOnEditorActionListener(GroupNameEditorActionListener(this, groupNameBinding))
        groupNameInput.addTextChangedListener(TextChangeWatcher(1, groupNameBinding, this))
        // The keyboard opens at once, with the cursor already at the end of the text.
        ViewAnimUtils.showKeyboard(groupNameInput)
        // Both observers are bound to this activity's lifecycle, so they stop receiving updates
        // once it is destroyed.
        viewModel.nameState.observe(this, GroupNameObserver(this, 0))
        viewModel.createResult.observe(this, GroupNameObserver(this, 1))
    }
}
