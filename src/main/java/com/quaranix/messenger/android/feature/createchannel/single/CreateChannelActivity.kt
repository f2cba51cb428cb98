/*
 * Hosts single-channel creation on top of ComponentActivityBase, with a ChannelFragment as the
 * contact-search screen. After the base onCreate, it prepares the saved-state holder from a
 * component manager that is created once under a lock. The holder is cleared in onDestroy, and
 * generatedComponent uses the same manager.
 */
package com.quaranix.messenger.android.feature.createchannel.single

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import channelbase.ComponentActivityBase
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import app.contacts.ui.ContactSearchFragment as ContactsFragment
import dagger.hilt.internal.GeneratedComponentManager
import app.contacts.ActivityMembersInjector
import dagger.hilt.android.internal.managers.ActivityComponentManager
import singlechannel.ChannelFragment
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

class CreateChannelActivity : ComponentActivityBase(0), GeneratedComponentManager<Any> {
    var componentManager: SavedStateHandleHolder? = null

    @Volatile
    var app: ActivityComponentManager? = null

    val componentLock = Any()

    @JvmField
    var injected = false

    init {
        addOnContextAvailableListener(ActivityMembersInjector(this, 24))
    }

    /**
     * A new fragment instance is returned on each call.
     */
    override fun getFragment(): ContactsFragment {
        return ChannelFragment()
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The holder is set only for a component-manager application; otherwise it stays null and
        // onDestroy skips clear.
        if (application is GeneratedComponentManager<*>) {
            val manager = componentManager().savedStateHandleHolder
            componentManager = manager
            // Extras are supplied only while the holder is invalid.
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
     * Wraps the base factory so that Hilt view models are created by Hilt and other view models go
     * to the base factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
}
