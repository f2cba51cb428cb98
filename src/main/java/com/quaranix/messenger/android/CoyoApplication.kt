/*
 * Application startup. It makes sure Koin runs, lets injection fill the lateinit services,
 * registers the activity lifecycle observer and routes Glide's URL loads through OkHttp. It also
 * gives WorkManager a configuration with the injected worker factory, and exposes a few accessors
 * backed by the component.
 */
package com.quaranix.messenger.android

import androidx.hilt.work.HiltWorkerFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import java.io.InputStream
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import androidx.work.Configuration
import app.actions.FeatureAccess
import app.channel2.EventBus
import app.channel2.NotificationScheduler
import app.continuation.SessionStore
import app.di.AppComponent
import app.websocket.ChannelNestedUser
import measurement.AppContextHolder
import org.koin.core.context.GlobalContext
import app.reactions3.BadgeUpdater
import app.websocket.AccountManager
import app.websocket.ConfigurationStore
import app.websocket.LanguageManager
import app.websocket.PushRegistration
import g6.InjectingApplication
import settings.ui.ThemeManager

/**
 * The application: its fields are filled from the app component by InjectingApplication before
 * the framework's onCreate runs; WorkManager makes the app's workers through its worker factory.
 */
class CoyoApplication : InjectingApplication(), Configuration.Provider {
    /**
     * Each of these lateinit fields throws UninitializedPropertyAccessException if read before
     * injection sets it.
     */
    lateinit var applicationService: m6.ApplicationService
    lateinit var lifecycleObserver: app.camera.SyncController
    lateinit var sessionStore: SessionStore
    lateinit var notificationScheduler: NotificationScheduler
    lateinit var eventBus: EventBus
    lateinit var accountManager: AccountManager
    lateinit var pushRegistration: PushRegistration
    lateinit var badgeUpdater: BadgeUpdater
    lateinit var featureAccess: FeatureAccess
    lateinit var themeManager: ThemeManager
    lateinit var languageManager: LanguageManager
    lateinit var workerFactory: HiltWorkerFactory
    lateinit var configurationStore: ConfigurationStore

    /**
     * The manifest's KoinInitializer starts Koin before the application is created; a host that
     * installs no content providers (Robolectric) leaves it to the application.
     */
    override fun onCreate() {
        // Runs before super.onCreate so Koin is already up for it; startKoin throws if Koin has
        // already started, hence the check.
        if (GlobalContext.getOrNull() == null) KoinInitializer.start(this)
        super.onCreate()
        // Read after super.onCreate, once injection has set it; it receives callbacks for every
        // activity of the app.
        registerActivityLifecycleCallbacks(lifecycleObserver)
        // Glide fetches the server's images through the app's client, which sends the session.
        Glide.get(this).registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(object : Call.Factory {
            // The client comes from the component's provider on every request rather than being
            // captured once.
            override fun newCall(request: Request) = ((generatedComponent() as AppComponent).httpClientProvider.get() as OkHttpClient).newCall(request)
        }))
    }

    /** The session store under the name the cache clearing reads. */
    val sharedPrefsStorage: SessionStore get() = sessionStore

    /** The model syncer of the app component. */
    val modelSyncer: ChannelNestedUser
        get() = (generatedComponent() as AppComponent).channelNestedUserProvider.get() as ChannelNestedUser

    /** The application's context holder, whose context time tracking enqueues its work with. */
    fun sessionTimeTracker(): AppContextHolder = AppContextHolder(this)

    /**
     * WorkManager reads this when it initializes, so workerFactory must be injected first; every
     * read builds a new Configuration.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()
}
