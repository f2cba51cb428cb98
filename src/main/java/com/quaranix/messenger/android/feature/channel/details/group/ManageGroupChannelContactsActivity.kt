/*
 * Hosts GroupMembersFragment for adding and removing a group's members.
 * ChannelGroupDetailsActivity starts it with the extras channelId, groupName and contacts. Its
 * component manager is created lazily, once, on the first generatedComponent call.
 */
package com.quaranix.messenger.android.feature.channel.details.group

import app.contacts.ActivityMembersInjector
import app.contacts.GroupMembersFragment
import app.contacts.ui.ContactSearchFragment
import channelbase.ComponentActivityBase
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The members of a group chat to add or remove (GroupMembersFragment); its injector is
 * ActivityMembersInjector 1.
 */
class ManageGroupChannelContactsActivity : ComponentActivityBase(0), GeneratedComponentManager<Any> {

    /**
     * Returns a new GroupMembersFragment on every call.
     */
    override fun getFragment(): ContactSearchFragment = GroupMembersFragment()

    @JvmField
    var injected = false

    @Volatile
    private var componentManager: ActivityComponentManager? = null

    private val componentLock = Any()

    init {
        r(ActivityMembersInjector(this, 1))
    }

    /**
     * Double-checked creation. The volatile read skips the lock once the manager is set, and the
     * second check inside the lock keeps two racing threads from each creating a manager.
     */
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
