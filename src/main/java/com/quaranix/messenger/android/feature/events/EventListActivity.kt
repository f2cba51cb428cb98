package com.quaranix.messenger.android.feature.events

import activitycompose.ActivityContent
import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import components.ActivityComponentManager
import compose.ComposeContent
import app.ui.lambdas.ComposeLambdaDispatcher
import eventsvm.CollectActionsTask
import eventsvm.EventListViewModel
import eventsvm.EventListViewModelProducers
import eventsvm.LoadEventsTask
import dagger.hilt.internal.GeneratedComponentManager as GeneratedComponentOwner
import app.contacts.ActivityMembersInjector
import kotlinx.coroutines.launch
import managers.ComponentManager
import app.base.ChatScreen
import support.ViewModelFactories
import timeline.TimelineLogger
import app.camera.WebUrlResolver
import viewmodels.ViewModelLazy

/**
 * Event list screen drawn with Compose, with the component manager wired up.
 */
class EventListActivity : ChatScreen(0), GeneratedComponentOwner<Any> {
    var componentManager: ActivityComponentManager? = null

    @Volatile
    var app: ComponentManager? = null

    lateinit var webUrlResolver: WebUrlResolver

    lateinit var timelineLogger: TimelineLogger

    val componentLock = Any()

    var injected = false

    init {
        addOnContextAvailableListener(ActivityMembersInjector(this, 27))
    }

    val viewModel: EventListViewModel by run {
        val factoryProducer = EventListViewModelProducers(this, 0)
        ViewModelLazy(
            EventListViewModel::class,
            EventListViewModelProducers(this, 1),
            factoryProducer,
            EventListViewModelProducers(this, 2)
        )
    }

    fun componentManager(): ComponentManager {
        // Double-checked locking so the manager is created only once.
        if (app == null) {
            synchronized(componentLock) {
                if (app == null) {
                    // Created at most once under the lock.
                    app = ComponentManager(this as Activity)
                }
            }
        }
        return app!!
    }

    fun createComponents(savedInstanceState: Bundle?) {
        // Runs the base onCreate, so onCreate calls this before anything else.
        super.onCreate(savedInstanceState)
        if (application is GeneratedComponentOwner<*>) {
            val manager = componentManager().activityComponentManager()
            componentManager = manager
            if (manager.isInvalid()) {
                // Extras are set only while the manager is invalid.
                manager.extras = getDefaultViewModelCreationExtras()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        createComponents(savedInstanceState)
        val listViewModel = viewModel
        // Loading the events and collecting actions run as two separate coroutines.
        listViewModel.viewModelScope.launch(block = LoadEventsTask(listViewModel, null))
        // The view model is itself a coroutine scope.
        listViewModel.launch(block = CollectActionsTask(listViewModel, null))
        // Content is set after both coroutines start.
        ActivityContent.setContent(this, ComposeLambdaDispatcher(true, 192694559, ComposeContent(this, 7)))
        viewModel.screenTracker.trackScreen("Event List")
    }

    override fun onDestroy() {
        super.onDestroy()
        val manager = componentManager
        if (manager != null) {
            // Drops the creation extras on destroy.
            manager.extras = null
        }
    }

    override fun generatedComponent(): Any {
        return componentManager().generatedComponent()
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        return ViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory())
    }
}
