/*
 * Hosts the Compose form for creating a poll or kudos, with a view model that holds the form and
 * handles its events. onCreate builds the files presenter before setting content. The screen sends
 * its events back through onEventSent, and URL results go through onResult as deep links. In both
 * callbacks an exception is handed to the view model's error handler instead of escaping the
 * activity. The keyboard is hidden every time the activity pauses.
 */
package com.quaranix.messenger.android.feature.home.kudos

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import app.actions.handleDeepLink
import app.activity.DelegatingActivity as BaseActivity
import analytics.AnalyticsHelper
import app.adapter.ClientConfig
import app.common.SenderEventListener
import app.content.TranslationsRepository
import app.continuation.SessionStore
import app.feed.AppRepository
import app.di.DataModule
import app.di.ImageLoaderFactory
import app.events.CreateBlogEvent
import app.files.FilesPresenter
import app.keyboard.hideKeyboard
import app.kudos.CreatePollOrKudosScreen
import app.kudos.CreatePollOrKudosViewModel
import app.links.UrlResultListener
import app.view.focusedView
import dagger.hilt.android.AndroidEntryPoint
import dispatch.Dispatcher
import features.FeatureFlags
import javax.inject.Inject

@AndroidEntryPoint
class CreatePollOrKudosActivity : BaseActivity(0), SenderEventListener, UrlResultListener {

    @Inject
    override lateinit var sessionStore: SessionStore

    @Inject
    lateinit var clientConfig: ClientConfig

    @Inject
    lateinit var imageLoaderFactory: ImageLoaderFactory

    @Inject
    lateinit var appRepository: AppRepository

    @Inject
    lateinit var translationsRepository: TranslationsRepository

    lateinit var dispatcher: Dispatcher

    lateinit var analyticsHelper: AnalyticsHelper

    lateinit var featureFlags: FeatureFlags

    private val viewModel: CreatePollOrKudosViewModel by viewModels()

    /** The form's events are the view model's to handle. */
    private val eventHandler get() = viewModel
    /**
     * Lazy without synchronization, so it must only be read from one thread, such as the main
     * thread; the value is taken from DataModule on first access.
     */
    val repository by lazy(LazyThreadSafetyMode.NONE) { DataModule.authRepository }
    private val filesPresenter: FilesPresenter by lazy { FilesPresenter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter registers for activity results, which must happen before the activity starts.
        val filesPresenter = filesPresenter
        setContent {
            CreatePollOrKudosScreen(
                viewModel = viewModel,
                filesPresenter = filesPresenter,
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // The keyboard is hidden using whichever view has focus at the moment of pausing.
        hideKeyboard(focusedView(this))
    }

    override fun onEventSent(sender: CreateBlogEvent) {
        try {
            // Any exception from the handler is caught so a failed event does not crash the
            // screen; it is passed to the view model's error handler.
            eventHandler.onEvent(sender)
        } catch (e: Exception) {
            viewModel.errorHandler.onError(e)
        }
    }

    override fun onResult(url: String) {
        try {
            // navigator comes from the base activity; a link that fails to open reaches the same
            // error handler as a failed form event.
            handleDeepLink(navigator, url)
        } catch (e: Exception) {
            viewModel.errorHandler.onError(e)
        }
    }
}
