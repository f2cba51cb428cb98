/*
 * Hosts the report screen as a Compose activity. It reads the report flag from the launching
 * intent into a lazily created ReportUserViewModel, starts loading the report in the view model's
 * scope, and then sets the Compose content. The component manager is built on first use under a
 * lock, and both generatedComponent and the holder setup share it. onCreate must call
 * createComponents first, because that call runs the base onCreate and prepares the saved-state
 * holder before the view model is first read.
 */
package com.quaranix.messenger.android.feature.contactdetails.report

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambdaInstance
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import compose.ComposeContent
import dagger.hilt.internal.GeneratedComponentManager
import app.contacts.ActivityMembersInjector
import kotlinx.coroutines.launch
import dagger.hilt.android.internal.managers.ActivityComponentManager
import reportuser.LoadReportTask
import reportuser.ReportUserViewModel
import reportuser.ReportUserViewModelProducers
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import androidx.lifecycle.ViewModelLazy

class ReportUserActivity : ComponentActivity(), GeneratedComponentManager<Any> {
    var componentManager: SavedStateHandleHolder? = null

    @Volatile
    var app: ActivityComponentManager? = null

    val componentLock = Any()

    @JvmField
    var injected = false

    init {
        // ComponentActivity runs this listener once a context is available, at the start of its
        // onCreate, so it runs before the view model or the content is touched.
        addOnContextAvailableListener(ActivityMembersInjector(this, 14))
    }

    /**
     * The view model is created on first read, not when the activity is constructed. In
     * ViewModelLazy's parameter order, the three producers supply the store, the factory and the
     * creation extras.
     */
    val viewModel: ReportUserViewModel by run {
        val factoryProducer: () -> ViewModelProvider.Factory = ReportUserViewModelProducers(this, 0)
        ViewModelLazy(
            ReportUserViewModel::class,
            ReportUserViewModelProducers(this, 1),
            factoryProducer,
            ReportUserViewModelProducers(this, 2)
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
        // The base onCreate is called here, so onCreate must not call super.onCreate again.
        super.onCreate(savedInstanceState)
        // If the application is not a component manager, the holder stays null and onDestroy skips
        // clearing it.
        if (application is GeneratedComponentManager<*>) {
            val manager = componentManager().savedStateHandleHolder
            componentManager = manager
            // Extras are set only while the holder reports itself invalid; a holder that is
            // already valid keeps what it has.
            if (manager.isInvalid()) {
                manager.setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        createComponents(savedInstanceState)
        val intent: Intent? = this.intent
        if (intent != null) {
            val reportViewModel = viewModel
            // The block flag is read but not stored.
            intent.getBooleanExtra("blockUserOrPost", false)
            // A missing extra reads as false.
            reportViewModel.reportUserOrPost = intent.getBooleanExtra("reportUserOrPost", false)
            // This runs only when an intent is present. It is launched in viewModelScope, so it is
            // cancelled when the view model is cleared.
            reportViewModel.viewModelScope.launch(block = LoadReportTask(reportViewModel, null))
        }
        val content = composableLambdaInstance(-1831723110, true, ComposeContent(this, 4))
        setContent { content.invoke(currentComposer, 1) }
    }

    override fun onDestroy() {
        super.onDestroy()
        val manager = componentManager
        if (manager != null) {
            manager.clear()
        }
    }

    override fun generatedComponent(): Any {
        // The first call here creates the manager if createComponents has not done so already.
        return componentManager().generatedComponent()
    }

    /**
     * Hilt's activity factory creates Hilt view models and passes every other request to the base
     * factory given here.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
}
