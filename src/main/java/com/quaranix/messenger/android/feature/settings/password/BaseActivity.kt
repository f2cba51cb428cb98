/*
 * Gives its subclass a lazily created ActivityComponentManager and ties that manager's saved-state
 * holder to the activity's lifetime. generatedComponent creates the manager once under a lock.
 * onCreate forces that creation and keeps the holder, and onDestroy clears it.
 */
package com.quaranix.messenger.android.feature.settings.password

import android.os.Bundle
import app.base.ChatScreen
import app.contacts.ActivityMembersInjector
import com.quaranix.messenger.android.R
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The injecting base of BiometricBlockedActivity (layout activity_biometric_blocked): its
 * injector is ActivityMembersInjector 19, its component the activity's own.
 */
abstract class BaseActivity : ChatScreen(R.layout.activity_biometric_blocked), GeneratedComponentManager<Any> {

    @JvmField
    var injected = false

    @Volatile
    private var componentManager: ActivityComponentManager? = null

    private val componentLock = Any()

    /**
     * Set only in onCreate, and only when the application is a GeneratedComponentManager. It stays
     * null otherwise, so onDestroy's clear is skipped.
     */
    private var componentHolder: SavedStateHandleHolder? = null

    init {
        r(ActivityMembersInjector(this, 19))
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a component-managing application, no holder is taken at all.
        if (application is GeneratedComponentManager<*>) {
            generatedComponent()
            val holder = componentManager!!.savedStateHandleHolder
            componentHolder = holder
            // Only a holder reporting isInvalid gets new extras; a valid one is kept as it is.
            if (holder.isInvalid) holder.setExtras(A())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        componentHolder?.clear()
    }
}
