package com.quaranix.messenger.android.feature.home.news

import app.camera.MixpanelManager as AnalyticsTracker
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.media3.common.AudioAttributes
import androidx.media3.datasource.DataSourceBitmapLoader
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.CacheBitmapLoader
import androidx.media3.session.DefaultMediaNotificationProvider
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import dagger.hilt.android.internal.managers.ServiceComponentManager
import injection.ServiceGraph as ServiceComponentImpl
import app.feed2.MediaPlaybackServiceInjector
import app.feed2.MediaSessionCallback
import app.feed2.NotificationAction
import app.feed2.MediaPlaybackBinder as PlaybackBinder
import app.feed2.PlaybackErrorListener
import app.feed2.PlaybackPositionListener
import app.feed2.PlaybackStateListener
import analytics.AnalyticsHelper

/**
 * Hosts the playback service with one player and one media session; generatedComponent() hands out
 * the lazily built injection component.
 */
class MediaPlaybackService : MediaSessionService(), dagger.hilt.internal.GeneratedComponentManager<Any> {

    // Set by injectDependencies().
    lateinit var analyticsHelper: AnalyticsHelper
    lateinit var analytics: AnalyticsTracker

    lateinit var player: ExoPlayer
    private lateinit var mediaSession: MediaSession

    /** The article's view model that follows playback (FeedMediator sets it); PlaybackStateListener tells it. */
    var listener: app.feed2.NewsViewModel? = null


    override fun onCreate() {
        // Must run first: it fills the injected fields and, through initBinder, calls
        // super.onCreate().
        injectDependencies()

        // Create the notification channel for the playback controls.
        val channelId = "media.NOW_PLAYING"
        val channelName = "Now Playing"
        val channelDescription = "Media playback controls"
        // Low importance with no sound, lights or vibration, so the playback controls notification
        // stays silent.
        val importance = NotificationManager.IMPORTANCE_LOW
        val channel = NotificationChannel(channelId, channelName, importance).apply {
            description = channelDescription
            setSound(null, null)
            enableLights(false)
            enableVibration(false)
        }
        val channelManager = getSystemService(NotificationManager::class.java)
        channelManager?.createNotificationChannel(channel)

        // Build the player with seek back and forward increments of 10 seconds (10_000L ms).
        val player = ExoPlayer.Builder(this)
            .setSeekBackIncrementMs(10_000L)
            .setSeekForwardIncrementMs(10_000L)
            .build()

        player.apply {
            // Music content, media usage; the player handles audio focus.
            setAudioAttributes(AudioAttributes.Builder().setContentType(2).setUsage(1).build(), true)
        }

        this.player = player

        // Build a new session with callback and session activity.
        val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
        val sessionActivityPendingIntent = PendingIntent.getActivity(
            this, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        mediaSession = MediaSession.Builder(this, player)
            .setSessionActivity(sessionActivityPendingIntent)
            .setCallback(sessionCallback)
            .setBitmapLoader(CacheBitmapLoader(DataSourceBitmapLoader(this)))
            .build()

        // The session's notification (MediaSessionService's notification manager, which connects
        // its own controller to the session) posts into the channel created above.
        setMediaNotificationProvider(
            DefaultMediaNotificationProvider.Builder(applicationContext).setChannelId(channelId).build()
        )
        addSession(mediaSession)

        // Listeners are added only after the notification manager is attached to the player.
        player.addListener(PlaybackStateListener(this))
        player.addListener(PlaybackErrorListener(this))
        player.addListener(PlaybackPositionListener(this))
    }

    // MediaSessionService handles media buttons and custom notification actions (a media button
    // with no matching session goes to onGetSession's mediaSession) and returns START_STICKY.
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int =
        super.onStartCommand(intent, flags, startId)

    override fun onTaskRemoved(rootIntent: Intent?) {
        if (player.isPlaying) {
            player.pause()
        }

        stopForeground(Service.STOP_FOREGROUND_REMOVE)

        stopSelf()
    }

    /**
     * Returns handleBindIntent's binder for media controllers and browsers; otherwise returns
     * binder.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return handleBindIntent(intent) ?: binder
    }

    override fun onDestroy() {
        val session = mediaSession
        val player = session.player

        // Release the player and detach its listeners.
        player.release()

        // The session leaves the shared registry when it is released. Exceptions are ignored so
        // that the foreground stop and binder release below still run.
        try {
            session.release()
        } catch (ignored: Exception) {
        }

        stopForeground(Service.STOP_FOREGROUND_REMOVE)

        stopSelf()

        // Runs last because it calls super.onDestroy().
        releaseBinder()
    }

    private val binder = PlaybackBinder(this)

    private val sessionCallback = MediaSessionCallback(this)


    // Lazily created component used for injection.
    @Volatile
    private var component: ServiceComponentManager? = null
    private val componentLock = Any()

    override fun generatedComponent(): Any {
        if (component == null) {
            synchronized(componentLock) {
                if (component == null) {
                    component = ServiceComponentManager(this)
                }
            }
        }
        return component!!.generatedComponent()
    }

    /**
     * Ignores the controller info and always returns mediaSession.
     */
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? = mediaSession

    // MediaSessionService's binder: its stub for controllers, the legacy browser service
    // (which also adds onGetSession's session), else null.
    fun handleBindIntent(intent: Intent?): IBinder? = super.onBind(intent)

    private var initialized = false

    /**
     * Injects the dependencies into the already created service and initializes the binder.
     */
    fun injectDependencies() {
        // Only the injection is guarded; initBinder runs on every call.
        if (!initialized) {
            initialized = true

            ((generatedComponent() as MediaPlaybackServiceInjector) as ServiceComponentImpl).applicationGraph.let {
                analyticsHelper = it.analyticsHelperProvider.get() as AnalyticsHelper
                analytics = it.mixpanelManagerProvider.get() as AnalyticsTracker
            }
        }

        this.initBinder()
    }

    private fun initBinder() {
        // MediaSessionService.onCreate creates the binder stub for controllers.
        super.onCreate()
    }

    private fun releaseBinder() {
        // MediaSessionService.onDestroy releases the stub and the notification.
        super.onDestroy()
    }

    private val notificationActions = NotificationAction.entries.map { it.action }
}
