package com.quaranix.messenger.android.feature.createchannel.single

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import channelbase.ComponentActivityBase
import dagger.hilt.android.internal.managers.SavedStateHandleHolder as ActivityComponentManager
import app.contacts.ui.ContactSearchFragment as ContactsFragment
import dagger.hilt.internal.GeneratedComponentManager as GeneratedComponentOwner
import app.contacts.ActivityMembersInjector
import dagger.hilt.android.internal.managers.ActivityComponentManager as ComponentManager
import singlechannel.ChannelFragment
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories as ViewModelFactories

class CreateChannelActivity : ComponentActivityBase(0), GeneratedComponentOwner<Any> {
    var componentManager: ActivityComponentManager? = null

    @Volatile
    var app: ComponentManager? = null

    val componentLock = Any()

    @JvmField
    var injected = false

    init {
        addOnContextAvailableListener(ActivityMembersInjector(this, 24))
    }

    override fun getFragment(): ContactsFragment {
        return ChannelFragment()
    }

    fun componentManager(): ComponentManager {
        // Double-checked locking so the manager is created only once.
        if (app == null) {
            synchronized(componentLock) {
                if (app == null) {
                    app = ComponentManager(this as Activity)
                }
            }
        }
        return app!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (application is GeneratedComponentOwner<*>) {
            val manager = componentManager().savedStateHandleHolder
            componentManager = manager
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

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
}
