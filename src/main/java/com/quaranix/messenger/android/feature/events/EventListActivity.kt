/*
 * Hosts the event list as a Compose activity on top of ChatScreen. onCreate first runs
 * createComponents, which calls the base onCreate and prepares the saved-state holder from a
 * component manager built once under a lock. It then starts two coroutines, one loading events and
 * one collecting actions, before setting the Compose content and tracking the screen. The holder
 * is cleared in onDestroy, and view models are created through a Hilt-wrapped factory.
 */
package com.quaranix.messenger.android.feature.events

import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambdaInstance
import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import compose.ComposeContent
import eventsvm.CollectActionsTask
import eventsvm.EventListViewModel
import eventsvm.EventListViewModelProducers
import eventsvm.LoadEventsTask
import dagger.hilt.internal.GeneratedComponentManager
import app.contacts.ActivityMembersInjector
import kotlinx.coroutines.launch
import dagger.hilt.android.internal.managers.ActivityComponentManager
import app.base.ChatScreen
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import app.images.ImageLoader
import app.camera.WebUrlResolver
import androidx.lifecycle.ViewModelLazy

class EventListActivity : ChatScreen(0), GeneratedComponentManager<Any> {
    var componentManager: SavedStateHandleHolder? = null

    @Volatile
    var app: ActivityComponentManager? = null

    /**
     * lateinit: reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var webUrlResolver: WebUrlResolver

    lateinit var timelineLogger: ImageLoader

    val componentLock = Any()

    @JvmField
    var injected = false

    init {
        // ComponentActivity dispatches this listener when the context becomes available, at the
        // start of its onCreate.
        addOnContextAvailableListener(ActivityMembersInjector(this, 27))
    }

    /**
     * The view model is built lazily; the producers give the store, the factory and the extras in
     * ViewModelLazy's order.
     */
    val viewModel: EventListViewModel by run {
        val factoryProducer: () -> ViewModelProvider.Factory = EventListViewModelProducers(this, 0)
        ViewModelLazy(
            EventListViewModel::class,
            EventListViewModelProducers(this, 1),
            factoryProducer,
            EventListViewModelProducers(this, 2)
        )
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

    fun createComponents(savedInstanceState: Bundle?) {
        // The base onCreate runs here, so onCreate must not call it a second time.
        super.onCreate(savedInstanceState)
        if (application is GeneratedComponentManager<*>) {
            val manager = componentManager().savedStateHandleHolder
            componentManager = manager
            // Extras are set only when the holder reports itself invalid.
            if (manager.isInvalid()) {
                manager.setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This must come first, so the base onCreate and the holder setup happen before the view
        // model is first read.
        createComponents(savedInstanceState)
        val listViewModel = viewModel
        // The load is tied to viewModelScope and is cancelled when the view model is cleared.
        listViewModel.viewModelScope.launch(block = LoadEventsTask(listViewModel, null))
        // The view model is itself a coroutine scope.
        listViewModel.launch(block = CollectActionsTask(listViewModel, null))
        // Both coroutines are launched before the content is set, so the UI can observe their
        // results from its first composition.
        val content = composableLambdaInstance(192694559, true, ComposeContent(this, 7))
        setContent { content.invoke(currentComposer, 1) }
        viewModel.screenTracker.trackScreen("Event List")
    }

    override fun onDestroy() {
        super.onDestroy()
        // This is null when the application is not a component manager, because createComponents
        // then never assigns it.
        val manager = componentManager
        if (manager != null) {
            manager.clear()
        }
    }

    override fun generatedComponent(): Any {
        return componentManager().generatedComponent()
    }

    /**
     * Hilt view models are created by the activity factory, and every other request goes to the
     * factory from the base z().
     */
    override fun z(): ViewModelProvider.Factory {
        return DefaultViewModelFactories.getActivityFactory(this, super.z())
    }
}
