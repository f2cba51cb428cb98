/*
 * Shows a group chat's name and member list, and lets the name be carried into member editing.
 * onCreate wires the toolbar and list, then follows two independent streams from the store that
 * createSyncMarkerStore returns. observeChannel runs on an IO thread and delivers on the main
 * thread, while observeMembers is LiveData bound to this activity. Each stream saves its latest
 * value in channel or members, and whichever arrives second draws the list through showMembers, so
 * arrival order does not matter. The name kept in groupName leaves with the member list when the
 * toolbar action starts ManageGroupChannelContactsActivity.
 */
package com.quaranix.messenger.android.feature.channel.details.group

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import app.channel.ChannelDetailsBindingFunction
import app.contacts.ActivityMembersInjector
import app.contacts.ChannelDetailsActivity
import app.camera.ContactUtils
import app.data.ChannelEntity
import app.data.Contact
import app.di.PresenterFactory
import app.di5.AppDependencies
import app.dispatch.ChannelDetailsAdapter
import app.images.ContactImageLoader
import app.validation.InputValidator
import com.quaranix.messenger.android.CoyoApplication
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.databinding.ActivityChannelDetailsBinding
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import g6.ActivityComponentImpl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import viewbinding.ViewBindingDelegates

/**
 * The settings of a group chat (name, members); its injector is ActivityMembersInjector 0. The
 * group's members, with the name an admin typed, are edited on ManageGroupChannelContactsActivity,
 * opened by the toolbar's button.
 */
class ChannelGroupDetailsActivity : ChannelDetailsActivity(R.layout.activity_channel_details), GeneratedComponentManager<Any> {

    @JvmField
    var injected = false

    /**
     * Created at most once, on the first generatedComponent call. It is volatile so that a thread
     * skipping the lock still sees the finished object.
     */
    @Volatile
    private var componentManager: ActivityComponentManager? = null

    /**
     * Monitor used only for that one-time creation of the component manager.
     */
    private val componentLock = Any()

    lateinit var contactUtils: ContactUtils

    lateinit var presenterFactory: PresenterFactory

    lateinit var inputValidator: InputValidator

    /** The group as stored; set once it is read. */
    lateinit var channel: ChannelEntity

    /**
     * Starts empty, then follows both the input field's text and each stored channel's name.
     */
    var groupName = ""

    /**
     * Latest list from observeMembers, empty until its first emission. showChannel redraws with it
     * when the channel arrives after the members.
     */
    private var members: List<Contact> = emptyList()

    private val binding: ActivityChannelDetailsBinding by ViewBindingDelegates.viewBinding(this, ChannelDetailsBindingFunction())

    /**
     * Built on first use in onCreate; observeChannel and observeMembers both go to this one
     * instance.
     */
    private val channelDaoWrapper by lazy { (generatedComponent() as ActivityComponentImpl).appComponent.createSyncMarkerStore() }

    /**
     * Lazy because contactUtils is lateinit and reading it before it is set throws. The adapter is
     * therefore built only on first use, in onCreate.
     */
    private val membersAdapter by lazy {
        ChannelDetailsAdapter(
            this, (generatedComponent() as ActivityComponentImpl).appComponent.contactImageLoaderProvider.get() as ContactImageLoader,
            sessionStore, AppDependencies(application as CoyoApplication, contactUtils, sessionStore)
        )
    }

    private val requests = CompositeDisposable()

    init {
        r(ActivityMembersInjector(this, 0))
    }

    fun binding(): ActivityChannelDetailsBinding = binding

    /**
     * A missing extra yields an empty id, which is still passed to both observers.
     */
    fun channelId(): String = intent.getStringExtra("channelId").orEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = binding.toolbar
        setSupportActionBar(toolbar.toolbar)
        supportActionBar?.title = null
        toolbar.backButton.setOnClickListener { finish() }
        toolbar.actionButton.setOnClickListener { editMembers() }
        // An admin's new name goes with the member editing, which sends both.
        binding.groupNameInput.doAfterTextChanged { groupName = it?.toString().orEmpty() }
        binding.membersList.layoutManager = LinearLayoutManager(this)
        binding.membersList.adapter = membersAdapter
        // Added to requests so that onDestroy's clear disposes it. A failure shows its message in
        // a long toast, or its toString when the message is null.
        requests.add(
            channelDaoWrapper.observeChannel(channelId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::showChannel) { Toast.makeText(this, it.message ?: it.toString(), Toast.LENGTH_LONG).show() }
        )
        // If members arrive before the channel, they are only stored and showChannel draws them
        // later. The observer is removed with the activity's lifecycle.
        channelDaoWrapper.observeMembers(channelId()).observe(this) { contacts ->
            members = contacts
            if (::channel.isInitialized) showMembers(membersAdapter, channel, contacts)
        }
    }

    /** The stored group changed (ObserverDispatcher's case 1 moved here). */
    private fun showChannel(channel: ChannelEntity) {
        this.channel = channel
        showMembers(membersAdapter, channel, members)
        binding.toolbar.title.text = channel.name
        // The action button's click reads channel, which is assigned at the top of this method.
        binding.toolbar.actionButton.visibility = View.VISIBLE

        // A missing name is stored as an empty string in groupName, while the
        // input field still receives the raw nullable name.
        groupName = this.channel.name ?: ""
        // setText fires the doAfterTextChanged listener, which sets groupName again from the
        // field's text. Each new channel emission also replaces whatever was typed.
        binding().groupNameInput.setText(this.channel.name)

        val userId = sessionStore.userId
        // Editing the group name is enabled only when a user id is present and that id
        // is listed among the channel's admin ids; a null admin list counts as not an
        // admin.
        binding().groupNameLayout.isEnabled =
            !userId.isBlank() &&
            channel.adminIds?.contains(userId) == true
    }

    /** Opens the member editing with the members other than the user (who stays in the group). */
    private fun editMembers() {
        // Example: members A, B and the user give others = [A, B]. An ArrayList is used because it
        // is Serializable, which the List interface is not, so putExtra accepts it.
        val others = ArrayList(members.filter { it.id != sessionStore.userId })
        navigator.startActivity(
            Intent(this, ManageGroupChannelContactsActivity::class.java)
                .putExtra("channelId", channel.id)
                .putExtra("groupName", groupName)
                .putExtra("contacts", others)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the channel subscription; clear also leaves the container usable.
        requests.clear()
    }

    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = ActivityComponentManager(this)
                }
            }
        }
        // Non-null here, since the block above assigns it whenever it was null.
        return componentManager!!.generatedComponent()
    }
}
