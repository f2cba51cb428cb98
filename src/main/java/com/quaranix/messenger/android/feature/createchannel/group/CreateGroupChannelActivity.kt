/*
 * Hosts group-channel creation on top of ComponentActivityBase and supplies a GroupChannelFragment
 * as the contact-search screen. It forwards activity results to that fragment. In onCreate, the
 * base onCreate runs first and then the saved-state holder is prepared from a component manager
 * that is built once under a lock. That holder is cleared in onDestroy, and generatedComponent
 * reads from the same manager.
 */
package com.quaranix.messenger.android.feature.createchannel.group

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import channelbase.ComponentActivityBase
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import app.contacts.ui.ContactSearchFragment as ContactsFragment
import dagger.hilt.internal.GeneratedComponentManager
import groupchannel.GroupChannelFragment
import app.contacts.ActivityMembersInjector
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

class CreateGroupChannelActivity : ComponentActivityBase(0), GeneratedComponentManager<Any> {
    var componentManager: SavedStateHandleHolder? = null

    @Volatile
    var app: ActivityComponentManager? = null

    val componentLock = Any()

    @JvmField
    var injected = false

    init {
        addOnContextAvailableListener(ActivityMembersInjector(this, 21))
    }

    /**
     * The returned fragment is the one that onActivityResult later casts back to
     * GroupChannelFragment.
     */
    override fun getFragment(): ContactsFragment {
        return GroupChannelFragment()
    }

    fun componentManager(): ActivityComponentManager {
        // Double-checked locking so the manager is created only once.
        if (app == null) {
            synchronized(componentLock) {
                if (app == null) {
                    app = ActivityComponentManager(this as Activity)
                }
            }
        }
        return app!!
    }

    /**
     * The base handling runs before the fragment gets the same request code, result code and data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // This cast throws ClassCastException if contactsFragment holds any other fragment type.
        super.onActivityResult(requestCode, resultCode, data)
        (contactsFragment as GroupChannelFragment).handleActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a component-manager application, the holder stays null and onDestroy does
        // nothing with it.
        if (application is GeneratedComponentManager<*>) {
            val manager = componentManager().savedStateHandleHolder
            componentManager = manager
            // Extras are supplied only when the holder reports itself invalid.
            if (manager.isInvalid()) {
                manager.setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val manager = componentManager
        if (manager != null) {
            manager.clear()
        }
    }

    override fun generatedComponent(): Any {
        return componentManager().generatedComponent()
    }

    /**
     * Hilt view models come from the activity factory, and all other view models fall back to the
     * base factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
}
