package com.quaranix.messenger.android.feature.channel.details.single

import app.contacts.ActivityMembersInjector
import app.contacts.ChannelDetailsActivity
import app.camera.ContactUtils
import app.di.PresenterFactory
import com.quaranix.messenger.android.R
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/** The details of a one-to-one chat; its injector is ActivityMembersInjector 3. */
class ChannelSingleDetailsActivity : ChannelDetailsActivity(R.layout.activity_channel_details), GeneratedComponentManager<Any> {

    @JvmField
    var injected = false

    @Volatile
    private var componentManager: ActivityComponentManager? = null

    private val componentLock = Any()

    lateinit var contactUtils: ContactUtils

    lateinit var presenterFactory: PresenterFactory

    init {
        r(ActivityMembersInjector(this, 3))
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
