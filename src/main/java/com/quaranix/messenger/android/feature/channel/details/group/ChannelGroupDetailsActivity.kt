package com.quaranix.messenger.android.feature.channel.details.group

import app.base.ChatScreen
import app.contacts.ActivityMembersInjector
import app.camera.ContactUtils
import app.di.PresenterFactory
import app.validation.InputValidator
import com.quaranix.messenger.android.R
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/** The settings of a group chat (name, members); its injector is ActivityMembersInjector 0. */
class ChannelGroupDetailsActivity : ChatScreen(R.layout.activity_channel_details), GeneratedComponentManager<Any> {

    @JvmField
    var injected = false

    @Volatile
    private var componentManager: ActivityComponentManager? = null

    private val componentLock = Any()

    lateinit var contactUtils: ContactUtils

    lateinit var presenterFactory: PresenterFactory

    lateinit var inputValidator: InputValidator

    init {
        r(ActivityMembersInjector(this, 0))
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
