package com.quaranix.messenger.android.feature.home.news

import C8.AnalyticsTracker
import W5.p_2
import Z8.g_2
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.RemoteException
import e3.d_2
import f3.c_2
import app.di.ServiceComponentImpl
import app.feed2.MediaPlaybackServiceInjector
import app.feed2.MediaSessionCallback
import app.feed2.NotificationAction
import app.feed2.PlaybackBinder
import app.feed2.PlaybackErrorListener
import app.feed2.PlaybackPositionListener
import app.feed2.PlaybackStateListener
import i9.l
import j3.h_2
import j4.K0_2
import j4.N_2
import j4.O_2
import j4.T_2
import j4.V_2
import j4.Z_2
import j4.k
import j4.p0_2
import j4.q0_2
import j4.q_2
import j4.s_2
import j4.t_2
import java.util.concurrent.CopyOnWriteArrayList
import app.adapter.A_2
import app.adapter.M_2
import app.dispatch4.x_2
import nc.i_2
import o0.e_2
import sa.b0_2
import app.continuation.AnalyticsHelper

/**
 * Hosts the playback service with one player and one media session; w() hands out the lazily built
 * injection component.
 */
class MediaPlaybackService : Service(), pc.b_2 {

    // Set by injectDependencies().
    lateinit var analyticsHelper: AnalyticsHelper
    lateinit var analytics: AnalyticsTracker

    private val lock = Any()
    private val handler = Handler(Looper.getMainLooper())


    private lateinit var player: x_2
    private lateinit var mediaSession: V_2
    private lateinit var notificationManager: l4.e_2

    private var pendingAction: String? = null

    private val sessions = e_2<String, V_2>(0)


    override fun onCreate() {
        // Must run first: it fills the injected fields and, through initBinder, calls
        // super.onCreate() and creates legacyBinder.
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
        channelManager.createNotificationChannel(channel)

        // Build the player with seek back and forward increments of 10 seconds.
        val playerBuilder = l3.o_2(this)
        // Each write is guarded by the builder's t flag; t is set only after both increments, or
        // the later checks would fail. 10_000L ms is 10 s.
        h3.b_2.g(!playerBuilder.t)
        playerBuilder.m = 10_000L
        h3.b_2.g(!playerBuilder.t)
        playerBuilder.n = 10_000L
        h3.b_2.g(!playerBuilder.t)
        playerBuilder.t = true
        val player = x_2(playerBuilder)

        player.apply {
            V0(d_2(2, 0, 1, 1, 0), true)
        }

        this.player = player

        // Build a new session with callback and session activity.
        val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
        val sessionActivityPendingIntent = PendingIntent.getActivity(
            this, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // Only on API 31 and up is the pending intent checked to target an activity.
        if (h3.x_2.a_2 >= 31) {
            h3.b_2.b(sessionActivityPendingIntent.isActivity)
        }

        // The same empty layout is passed for all three layout arguments.
        val emptyLayout = b0_2.K
        mediaSession = V_2(
            this,
            player,
            sessionActivityPendingIntent,
            emptyLayout,
            emptyLayout,
            emptyLayout,
            sessionCallback,
            Bundle(),
            Bundle(),
            k5.l(h_2(this))
        )

        // Connect a controller to the session for the notification manager.
        val token = mediaSession.a.j
        // The controller is created on this looper, and its connection step is posted there; the
        // notification manager receives controllerFuture and so gets the controller once that step
        // has run.
        val looper = h3.x_2.q()
        val controllerFuture = t_2(looper)
        val controller = s_2(this, token, Bundle.EMPTY, q_2(), looper, controllerFuture)
        h3.x_2.H(Handler(looper), j4.p_2(controllerFuture, controller, 0))

        // Create the media notification manager.
        val notificationConfig = i2.a()
        notificationConfig.e = controllerFuture
        notificationManager = l4.e_2(application, notificationConfig)
        notificationManager.b(player)

        // Listeners are added only after the notification manager is attached to the player.
        player.p0.a(PlaybackStateListener(this))
        player.p0.a(PlaybackErrorListener(this))
        player.p0.a(PlaybackPositionListener(this))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.also { anIntent ->
            val actionFactory = listener

            // Looks up a session in the shared V_2.c registry by the intent's data URI, under
            // V_2.b, the same lock used for removal in onDestroy.
            val session = anIntent.data?.let { uri ->
                synchronized(V_2.b) {
                    V_2.c.values.firstOrNull { session -> session.a.b == uri }
                }
            }

            // If no session matches the URI, getSession supplies mediaSession. addSession only
            // posts notification setup the first time that session is registered.
            if ("android.intent.action.MEDIA_BUTTON" == anIntent.action) {
                val targetSession = session ?: run {
                    val dummyInfo = M_2("android.media.session.MediaController", -1, -1)
                    val fallback = getSession(T_2(dummyInfo, 0, 0, false, null, Bundle.EMPTY))
                        ?: return START_STICKY
                    addSession(fallback)
                    fallback
                }
                val impl = targetSession.a
                impl.l.post(c_2(14, impl, anIntent))
                return START_STICKY
            }

            // Custom notification actions are handled only when the URI matched a session. Missing
            // action extras become Bundle.EMPTY, and nothing runs if the manager has no
            // notification data.
            if (session != null && "androidx.media3.session.CUSTOM_NOTIFICATION_ACTION" == anIntent.action) {
                val customAction = anIntent.extras?.get(
                    "androidx.media3.session.EXTRAS_KEY_CUSTOM_NOTIFICATION_ACTION"
                ) as? String

                customAction?.also { action ->
                    val extras = (anIntent.extras?.get(
                        "androidx.media3.session.EXTRAS_KEY_CUSTOM_NOTIFICATION_ACTION_EXTRAS"
                    ) as? Bundle) ?: Bundle.EMPTY

                    val sessionManager = sessionManagerInstance
                    val notificationData = sessionManager.a(session)
                    if (notificationData != null) {
                        h3.x_2.H(
                            Handler((session.a() as x_2).w0),
                            E.A_2(sessionManager, session, action, extras, notificationData)
                        )
                    }
                }
            }
        }

        return START_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        if (player.C()) {
            player.a()
        }

        stopForeground(Service.STOP_FOREGROUND_REMOVE)

        stopSelf()
    }

    /**
     * Always returns binder; handleBindIntent runs only for what it sets up on the session, and
     * its result is not returned.
     */
    override fun onBind(intent: Intent?): IBinder? {
        handleBindIntent(intent)
        return binder
    }

    override fun onDestroy() {
        val session = mediaSession
        val player = session.a() as x_2

        // Release the player and detach its listeners.
        val registeredModules = synchronized(e3.H_2::class.java) { e3.H_2.b }
        h3.a.j(
            "ExoPlayerImpl",
            "Release " + Integer.toHexString(System.identityHashCode(player)) +
                " [AndroidXMedia3/1.7.1] [" + h3.x_2.b + "] [" + registeredModules + "]"
        )
        player.f1()
        player.D0.z()
        player.E0.h(false)
        player.F0.h(false)
        val internalPlayer = player.o0
        // If the player is not yet released and its playback thread is still alive, a release is
        // sent and awaited; otherwise it counts as released.
        val released = synchronized(internalPlayer) {
            if (!internalPlayer.G0 && internalPlayer.Y.thread.isAlive) {
                internalPlayer.S.e(7)
                internalPlayer.w0(l3.c_2(internalPlayer, 1), internalPlayer.x0)
                internalPlayer.G0
            } else {
                true
            }
        }
        if (!released) {
            player.p0.f(10, K0_2(14))
        }
        player.p0.d()
        player.Y.a.removeCallbacksAndMessages(null)
        val analyticsCollector = player.v0
        // The list is a CopyOnWriteArrayList, so entries can be removed while it is iterated. Each
        // removed entry is flagged first.
        val bandwidthListeners = (player.x0 as v3.g_2).c.a as CopyOnWriteArrayList<v3.c_2>
        for (bandwidthListener in bandwidthListeners) {
            if (bandwidthListener.b === analyticsCollector) {
                bandwidthListener.c = true
                bandwidthListeners.remove(bandwidthListener)
            }
        }
        val playbackInfo = player.g1
        if (playbackInfo.p) {
            player.g1 = playbackInfo.a()
        }
        val maskedInfo = x_2.L0(player.g1, 1)
        player.g1 = maskedInfo
        val resetInfo = maskedInfo.c(maskedInfo.b)
        player.g1 = resetInfo
        resetInfo.q = resetInfo.s
        player.g1.r = 0L
        val collector = player.v0
        val collectorHandler = collector.h
        h3.b_2.h(collectorHandler)
        collectorHandler.c(androidx.lifecycle.Z_2(collector, 25))
        // The surface is cleared after release so it is never released twice.
        val surface = player.S0
        if (surface != null) {
            surface.release()
            player.S0 = null
        }
        player.Y0 = g3.c_2.c
        player.c1 = true

        // The session leaves the shared registry before it is released. Exceptions are ignored so
        // that the notification detach, foreground stop and binder release below still run.
        try {
            synchronized(V_2.b) {
                V_2.c.remove(session.a.i)
            }
            session.a.r()
        } catch (ignored: Exception) {
        }

        notificationManager.b(null)

        stopForeground(Service.STOP_FOREGROUND_REMOVE)

        stopSelf()

        // Runs last because it calls super.onDestroy().
        releaseBinder()
    }

    private val binder = PlaybackBinder(this)

    private var listenerInstance: F6.a? = null

    /**
     * One instance is created under lock and shared by every later call.
     */
    private val listener: F6.a
        get() = synchronized(lock) {
            if (listenerInstance == null) {
                val factory = F6.a()
                factory.e = 0
                factory.i = this@MediaPlaybackService
                listenerInstance = factory
            }
            listenerInstance!!
        }

    private val sessionCallback = MediaSessionCallback(this)


    private val sessionManagerInstance: N_2
        get() = synchronized(lock) {
            if (sessionManager == null) {
                // Fails early if the base context is not yet attached.
                h3.b_2.i(baseContext, "Accessing service context before onCreate()")
                val providerBuilder = p_2(applicationContext, 6)
                h3.b_2.g(!providerBuilder.i)
                val provider = l(providerBuilder)
                providerBuilder.i = true
                sessionManager = N_2(this, provider, listener)
            }
            sessionManager!!
        }


    // Lazily created component used for injection.
    @Volatile
    private var component: i_2? = null
    private val componentLock = Any()

    override fun w(): Any {
        if (component == null) {
            synchronized(componentLock) {
                if (component == null) {
                    component = i_2(this)
                }
            }
        }
        return component!!.w()
    }

    private var sessionManager: N_2? = null

    private var legacyBinder: p0_2? = null

    /**
     * Ignores the controller info and always returns mediaSession.
     */
    private fun getSession(controllerInfo: T_2): V_2? = mediaSession

    fun handleBindIntent(intent: Intent?): IBinder? {
        if (intent != null) {
            when (intent.action) {
                "androidx.media3.session.MediaSessionService" -> {
                    synchronized(lock) {
                        val stub = legacyBinder
                        h3.b_2.h(stub)
                        return stub
                    }
                }

                "android.media.browse.MediaBrowserService" -> {
                    val dummyInfo = M_2("android.media.session.MediaController", -1, -1)
                    val controllerInfo = T_2(dummyInfo, 0, 0, false, null, Bundle.EMPTY)
                    getSession(controllerInfo)?.also { session ->
                        addSession(session)
                        val impl = session.a
                        // The legacy browser service is created at most once per session, under
                        // the session's own lock.
                        val browserService = synchronized(impl.a_2) {
                            if (impl.x == null) {
                                val sessionToken = (impl.k.a.h.k.i as A_2).c
                                val legacyService = q0_2(impl)
                                legacyService.b(sessionToken)
                                impl.x = legacyService
                            }
                            impl.x
                        }
                        return browserService.onBind(Intent("android.media.browse.MediaBrowserService"))
                    }
                }
            }
        }
        return null
    }

    private var initialized = false

    /**
     * Injects the dependencies into the already created service and initializes the binder.
     */
    fun injectDependencies() {
        // Only the injection is guarded; initBinder runs on every call and replaces legacyBinder.
        if (!initialized) {
            initialized = true

            ((w() as MediaPlaybackServiceInjector) as ServiceComponentImpl).singletonComponent.let {
                analyticsHelper = it.analyticsHelperProvider.get()
                analytics = it.analyticsTrackerProvider.get()
            }
        }

        this.initBinder()
    }

    private fun initBinder() {
        super.onCreate()
        synchronized(lock) {
            legacyBinder = p0_2(this)
        }
    }

    private fun releaseBinder() {
        super.onDestroy()
        synchronized(lock) {
            legacyBinder?.apply {
                e.clear()
                f.removeCallbacksAndMessages(null)
                for (controller in h as Set<k>) {
                    // A RemoteException from one controller is ignored so the remaining
                    // controllers are still processed.
                    try {
                        controller.c()
                    } catch (ignored: RemoteException) {
                    }
                }
                // Cleared so a second call does nothing.
                legacyBinder = null
            }
        }
    }

    fun updateForegroundNotification(session: V_2, foregroundOnly: Boolean) {
        val manager = sessionManagerInstance
        if (manager.e.hasSession(session) && manager.c(session)) {
            // The incremented sequence number is passed to the callback; X is also bumped when the
            // notification is cancelled below.
            val notificationSequence = ++manager.X
            val controller = manager.a(session)
            controller.i()
            val controllerImpl = controller.D
            // Falls back to the empty layout when the controller's k() is false.
            val customLayout: b0_2 = if (controllerImpl.k()) controllerImpl.q else b0_2.K
            val callback = g_2(manager, notificationSequence, session)
            h3.x_2.H(
                Handler((session.a() as x_2).w0),
                j4.K_2(0, manager, session, customLayout, callback, foregroundOnly)
            )
            return
        }
        val service: Service = manager.e
        // API 24 and up use the flag overload (1); older releases use the boolean one.
        if (h3.x_2.a_2 >= 24) {
            service.stopForeground(1)
        } else {
            service.stopForeground(true)
        }
        manager.Z = false
        if (manager.Y != null) {
            manager.D.b.cancel(null, 1001)
            manager.X++
            manager.Y = null
        }
    }

    private fun hasSession(session: V_2): Boolean =
        synchronized(lock) { sessions.containsKey(session.a.i) }

    private val notificationActions = NotificationAction.entries.map { it.action }

    /**
     * Returns a copy, so callers can iterate it without holding the lock.
     */
    private val getSessions get() = synchronized(lock) { ArrayList(sessions.values) }

    fun addSession(session: V_2) {
        h3.b_2.a("session is already released", !session.a.i())

        val previousSession = synchronized(lock) {
            val previous = sessions[session.a.i]
            // A session ID may map only to this same instance; adding the same session again
            // changes nothing.
            h3.b_2.a("Session ID should be unique", previous == null || previous === session)
            sessions[session.a.i] = session
            previous
        }

        if (previousSession == null) {
            val manager = sessionManagerInstance
            h3.x_2.H(handler, Z_2(1, this, manager, session))
        }
    }

    fun removeSession(session: V_2) {
        synchronized(lock) {
            // The session must already be registered, or this check fails.
            h3.b_2.a("session not found", sessions.containsKey(session.a.i))
            sessions.remove(session.a.i)
        }

        val manager = sessionManagerInstance
        h3.x_2.H(handler, c_2(15, manager, session))
    }

    fun startForegroundSafely(session: V_2, startInForegroundRequired: Boolean): Boolean {
        try {
            updateForegroundNotification(session, sessionManagerInstance.b(startInForegroundRequired))
            return true
        } catch (e: IllegalStateException) {
            // On API 31 and up, an IllegalStateException that O_2.s accepts is logged, followed up
            // on the main handler, and reported as false; any other is rethrown.
            if (h3.x_2.a_2 >= 31 && O_2.s(e)) {
                h3.a.g(
                    "MSessionService",
                    "Failed to start foreground",
                    e
                )

                handler.post(androidx.lifecycle.Z_2(this, 15))

                return false
            } else {
                throw e
            }
        }
    }
}
