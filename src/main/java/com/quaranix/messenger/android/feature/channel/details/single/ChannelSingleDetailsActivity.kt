/*
 * Shows the members of a one-to-one chat in the shared channel details layout, with the group-name
 * field hidden. onCreate follows observeChannel, which runs on an IO thread and delivers on the
 * main thread. It also follows observeMembers, which is LiveData bound to this activity. Each
 * stream keeps its latest value in channel or members, and whichever arrives second draws the list
 * through showMembers. No toolbar action is wired here, and the action-bar title is cleared rather
 * than taken from the channel.
 */
package com.quaranix.messenger.android.feature.channel.details.single

import android.os.Bundle
import android.view.View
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
import com.quaranix.messenger.android.CoyoApplication
import com.quaranix.messenger.android.R
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import g6.ActivityComponentImpl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import viewbinding.ViewBindingDelegates

/** The details of a one-to-one chat, its two members; its injector is ActivityMembersInjector 3. */
class ChannelSingleDetailsActivity : ChannelDetailsActivity(R.layout.activity_channel_details), GeneratedComponentManager<Any> {

    @JvmField
    var injected = false

    @Volatile
    private var componentManager: ActivityComponentManager? = null

    private val componentLock = Any()

    lateinit var contactUtils: ContactUtils

    lateinit var presenterFactory: PresenterFactory

    private val binding by ViewBindingDelegates.viewBinding(this, ChannelDetailsBindingFunction())

    /**
     * Built on first use in onCreate; both observers share this instance.
     */
    private val channelDaoWrapper by lazy { (generatedComponent() as ActivityComponentImpl).appComponent.createSyncMarkerStore() }

    /**
     * Lazy so the lateinit contactUtils is read only on first use in onCreate, not at
     * construction, where reading it would throw.
     */
    private val membersAdapter by lazy {
        ChannelDetailsAdapter(
            this, (generatedComponent() as ActivityComponentImpl).appComponent.contactImageLoaderProvider.get() as ContactImageLoader,
            sessionStore, AppDependencies(application as CoyoApplication, contactUtils, sessionStore)
        )
    }

    /**
     * Null until observeChannel's first emission. The members observer draws only once it is set.
     */
    private var channel: ChannelEntity? = null

    private var members: List<Contact> = emptyList()

    private val requests = CompositeDisposable()

    init {
        r(ActivityMembersInjector(this, 3))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar.toolbar)
        supportActionBar?.title = null
        binding.toolbar.backButton.setOnClickListener { finish() }
        // The name field of the shared layout is not used on this screen.
        binding.groupNameLayout.visibility = View.GONE
        binding.membersList.layoutManager = LinearLayoutManager(this)
        binding.membersList.adapter = membersAdapter
        // A missing extra gives an empty id, which is passed to both observers.
        val channelId = intent.getStringExtra("channelId").orEmpty()
        // The error handler is empty, so a failing channel stream shows nothing and leaves the
        // list as last drawn.
        requests.add(
            channelDaoWrapper.observeChannel(channelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ channel = it; showMembers(membersAdapter, it, members) }, {})
        )
        channelDaoWrapper.observeMembers(channelId).observe(this) { contacts ->
            members = contacts
            // Example: members arriving first are only stored; the channel's later emission then
            // calls showMembers with them.
            channel?.let { showMembers(membersAdapter, it, contacts) }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the channel subscription; the LiveData observer is removed by the lifecycle.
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
        return componentManager!!.generatedComponent()
    }
}
