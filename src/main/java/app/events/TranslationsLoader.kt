/*
 * Bundles several unrelated helpers that share three untyped public slots, primary, secondary and
 * tertiary, whose meaning is fixed by the constructor used or by whoever assigns the fields
 * directly. The groups are a network-availability watcher over ConnectivityManager, a node stack
 * over H_2, a listener-notifying load-state flow, launchpad category and favorite calls over
 * CoyoApiInterface, a pointer-event dispatcher, an FCM notification builder, a media extractor
 * selector and a codec set. Each method casts the slots to the types its own layout needs, so
 * calling it on an instance built for another layout throws ClassCastException. Some groups need
 * an order of calls: the network constructor registers a callback that only shutdown removes, and
 * currentInputPosition returns -1 until initExtractor has stored an input.
 */
package app.events

import Dh.S_2
import app.content.ResourceStringProvider
import app.content.TranslationsRepository
import app.error.ErrorHandler
import app.network.ResponseUtils
import com.quaranix.messenger.android.R
import app.events.e_2
import app.events.m_2
import media.stub.NoOpMediaHandler
import q4.I_2
import q4.q0_2
import q4.r0_2
import q4.s0_2
import q4.t0_2
import q4.u0_2
import r0.x0_2
import s3.P_2
import sa.F_2
import sa.G_2
import sa.K_2
import sa.M_2
import sa.b0_2
import x1.H_2
import x1.p0_2

import android.app.ActivityManager
import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.media.LoudnessCodecController
import android.media.MediaCodec
import android.media.RingtoneManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.os.BaseBundle
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log

import androidx.core.graphics.drawable.IconCompat
import androidx.media3.exoplayer.source.UnrecognizedInputFormatException

import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.receive.LaunchpadCategoriesResponse
import com.google.firebase.messaging.FirebaseMessagingService

import java.io.EOFException
import java.net.MalformedURLException
import java.net.URL
import java.security.Signature
import java.util.HashSet
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicInteger

import javax.crypto.Cipher
import javax.crypto.Mac

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds three untyped slots whose contents depend on the constructor that
 * created the instance; each group of members works on one of those layouts.
 */
class TranslationsLoader : L0.c_2, y5.f_2 {
    /**
     * Holds the key 7 listener list, the ConnectivityManager, the root H_2 node, the
     * CoyoApiInterface for the API helpers, the ExecutorService for image downloads, or the
     * extractor factory, depending on layout.
     */
    var primary: Any? = null
    /**
     * Holds the key 7 MutableStateFlow, the network listener, the H_2 parent stack, the
     * TranslationsRepository, the FirebaseMessagingService, the pointer dispatch state, or the
     * extractor chosen by initExtractor, which stays null until a sniff succeeds.
     */
    var secondary: Any? = null
    /**
     * Holds the current H_2 node, the registered network callback, the read-only StateFlow view,
     * the ErrorHandler, the notification params, the current extractor input, or the
     * LoudnessCodecController read by removeCodec.
     */
    var tertiary: Any? = null

    /**
     * Leaves all three slots null, so a caller fills the public fields itself for layouts that no
     * other constructor builds, such as the API, notification and extractor groups.
     */
    constructor()

    /**
     * Keys other than 6, 7 and 11 only put a plain Any in primary and leave the other two slots
     * null; for example key 3 gives primary = Any() and secondary = null.
     */
    constructor(originalKey: Int) {
        when (originalKey) {
            6 -> {
                // Key 6 makes primary a HashSet, the shape removeCodec casts it to.
                primary = HashSet<Any>()
                secondary = q3.h_2.e
            }

            7 -> {
                // Key 7 builds the layout that update relies on: a CopyOnWriteArrayList lets
                // update iterate listeners while others are added or removed, the flow starts at
                // null, and tertiary exposes the same flow read-only.
                primary = CopyOnWriteArrayList<Function1<I_2, Unit>>()
                secondary = MutableStateFlow<I_2?>(null)
                tertiary = (secondary as MutableStateFlow<*>).asStateFlow()
            }

            11 -> {
                primary = ArrayList<u4.u_2>()
                // Both u4 helpers are handed this instance after the list is in primary, so they
                // are created with access to the list that local() appends to.
                secondary = u4.s_2(this, 0)
                tertiary = u4.t_2(this)
            }

            else -> primary = Any()
        }
    }

    /**
     * Registration happens inside the constructor, so callbacks can arrive as soon as it returns,
     * and they keep arriving until shutdown unregisters the same callback object.
     */
    constructor(connectivityManager: ConnectivityManager, listener: D5.n_2) : this() {
        this.primary = connectivityManager
        this.secondary = listener
        // The callback is built with this instance and the value 3 and kept in tertiary, because
        // shutdown must pass the identical object to unregisterNetworkCallback.
        val callback: W5.o_2 = W5.o_2(this, 3)
        this.tertiary = callback
        val request: NetworkRequest = NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
        connectivityManager.registerNetworkCallback(request, callback)
    }

    /**
     * Only tertiary is filled, so f() returns the registry while primary and secondary stay null.
     */
    constructor(viewRegistry: t.v_2) : this() {
        this.tertiary = viewRegistry
    }

    /**
     * The same node is both the root in primary and the current node in tertiary, and secondary
     * starts as an empty parent stack; k pushes, p pops and flipPlayer resets to the root.
     */
    constructor(h: H_2) : this() {
        primary = h
        secondary = ArrayList<Any?>()
        tertiary = h
    }

    /**
     * Each crypto constructor puts its object into a different slot and nulls the other two, so
     * the one non-null slot tells whether this instance wraps a Signature, a Cipher or a Mac.
     */
    constructor(signatureCtor: Signature) : this() {
        primary = signatureCtor
        secondary = null
        tertiary = null
    }

    constructor(cipher: Cipher) : this() {
        secondary = cipher
        primary = null
        tertiary = null
    }

    constructor(mac: Mac) : this() {
        tertiary = mac
        secondary = null
        primary = null
    }

    /**
     * Updates the load states by combining current states with remote ones.
     */
    fun updateLoadStates(sourceLoadStates: u0_2, remoteStates: u0_2?) {
        // Hands the merge to update, which may run it again when a concurrent writer wins the
        // compare-and-set, so the merge always starts from the value that is actually current.
        update { current: I_2? ->
            val remote = remoteStates
            mergeLoadStates(
                this, current, sourceLoadStates,
                remote
            )
        }
    }

    /**
     * Returns true at the first network whose capabilities report capability 12; with no networks,
     * or with capabilities missing on all of them, the result is false.
     */
    override fun a(): Boolean {
        val manager: ConnectivityManager = primary as ConnectivityManager
        val networks: Array<Network> = manager.getAllNetworks()
        for (n in networks) {
            val caps: NetworkCapabilities? = manager.getNetworkCapabilities(n)
            if (caps != null && (caps?.hasCapability(12) == true)) {
                return true
            }
        }
        return false
    }

    /**
     * The c, d and i operations act on tertiary, the node most recently pushed by k or reset by
     * flipPlayer, not on the root.
     */
    override fun c(position: Int, count: Int, payload: Int) {
        (tertiary as H_2).K(position, count, payload)
    }

    override fun d(position: Int, count: Int) {
        (tertiary as H_2).Q(position, count)
    }

    override fun e(position: Int, node: Any?) {
        val node: H_2 = node as H_2
    }

    /**
     * Returns the current node, or the registry stored by the t.v_2 constructor.
     */
    override fun f(): Any? {
        return tertiary
    }

    /**
     * Appends to the key 11 list; the cast throws if primary holds any other type.
     */
    fun local(channel: u4.u_2) {
        (primary as ArrayList<Any?>).add(channel)
    }

    override fun i(position: Int, node: Any?) {
        val node: H_2 = node as H_2
        (tertiary as H_2).A(position, node)
    }

    /**
     * Clears the parent stack before making the root current again, so a later p() with no k() in
     * between throws on the empty list; P() is then called on the root.
     */
    fun flipPlayer() {
        (secondary as ArrayList<Any?>).clear()
        tertiary = primary
        (primary as H_2).P()
    }

    /**
     * Saves the current node before switching, so a matching p() restores it; for example root R,
     * then k(A), then k(B) leaves the stack as [R, A] with B current, and one p() makes A current
     * again.
     */
    override fun k(node: Any?) {
        (secondary as ArrayList<Any?>).add(tertiary)
        tertiary = node
    }

    override fun n() {
        (tertiary as H_2).e()
    }

    override fun p() {
        // Takes the last element, so pops undo pushes in reverse order; on an empty stack
        // removeAt(-1) throws IndexOutOfBoundsException.
        val popped: Any? = (secondary as ArrayList<Any?>).removeAt((secondary as ArrayList<Any?>).size - 1)
        tertiary = popped
    }

    /**
     * The result is the response's a.s0 value; any exception from the call or from the cast
     * becomes false, the same result as an unsuccessful response.
     */
    suspend fun addFavoriteLaunchpad(favorite: String): Boolean {
        val api: CoyoApiInterface = primary as CoyoApiInterface
        return try {
            val response: S_2 = api.putFavoriteLaunchpad(favorite) as S_2
            response.a.s0
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Mirrors addFavoriteLaunchpad using the delete call; exceptions likewise become false.
     */
    suspend fun removeFavoriteLaunchpad(favorite: String): Boolean {
        val api: CoyoApiInterface = primary as CoyoApiInterface
        return try {
            val response: S_2 = api.deleteFavoriteLaunchpad(favorite) as S_2
            response.a.s0
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Atomically applies [transform] to the state flow and notifies listeners of the new value.
     *
     * If the transform results in a new non-null value, listeners are notified.
     * The transform may be applied multiple times in case of concurrent modifications.
     *
     * @param transform The function to transform the current state.
     */
    fun update(transform: Function1<I_2?, I_2?>) {
        var newValue: I_2?
        do {
            // The value is read again on every attempt, so a retry transforms the value that beat
            // the previous attempt.
            val prevValue: I_2? = (secondary as MutableStateFlow<I_2?>).value
            newValue = transform.invoke(prevValue)
            // An unchanged result returns without writing or notifying; the comparison is ==,
            // which uses I_2's equals, so an equal but distinct object counts as unchanged.
            if (prevValue == newValue) {
                return
            }
        } while (!(secondary as MutableStateFlow<I_2?>).compareAndSet(prevValue, newValue))

        // Listeners run only after the compare-and-set succeeds and only for a non-null value, so
        // resetting the state to null notifies nobody.
        if (newValue != null) {
            // A CopyOnWriteArrayList iterator walks a snapshot, so a listener added during
            // notification is not called in this round.
            val it: Iterator<Function1<I_2?, Unit>> = (primary as CopyOnWriteArrayList<Function1<I_2?, Unit>>).iterator()
            while (it.hasNext()) {
                val elem: Function1<I_2?, Unit?> = it.next()
                elem.invoke(newValue)
            }
        }
    }

    /**
     * The layout here is coordinates in primary, dispatch state in secondary and the filter in
     * tertiary; primary must be set before any event arrives or an IllegalStateException is
     * thrown.
     */
    fun dispatchPointerEvent(event: r1.h_2) {
        val filter: r1.u_2 = tertiary as r1.u_2
        val changes: List<*> = event.a
        val size: Int = changes.size
        var index = 0
        for (i1 in 0 until size) {
            // The first change whose b() is true decides the path: the event is passed with an
            // r1.t_2 wrapper and true only while the state is Dispatching, and the state then
            // becomes NotDispatching whether or not it was passed.
            if ((changes[i1] as r1.o_2).b()) {
                if ((secondary as r1.s_2?) == r1.s_2.Dispatching) {
                    val coordinates: v1.t_2 = primary as v1.t_2?
                        ?: throw IllegalStateException("layoutCoordinates not set")
                    r1.n_2.h(event, coordinates.T(0L), r1.t_2(filter, 0), true)
                }
                secondary = r1.s_2.NotDispatching
                return
            }
        }
        val coordinates: v1.t_2 = primary as v1.t_2?
            ?: throw IllegalStateException("layoutCoordinates not set")
        // This path passes false and an x0_2 built from this instance; secondary is read only
        // after the call, so a state change made during it decides whether every change then gets
        // a().
        r1.n_2.h(event, coordinates.T(0L), x0_2(4, this, filter), false)
        if ((secondary as r1.s_2?) == r1.s_2.Dispatching) {
            val size1: Int = changes.size
            while (index < size1) {
                (changes[index] as r1.o_2).a()
                index++
            }
            val consumer: W5.p_2? = event.b
            if (consumer != null) {
                consumer.i = !filter.c
            }
        }
    }

    /**
     * Loads the launchpad categories and localizes the names of the
     * "favorites" and "personal" categories.
     */
    suspend fun fetchLaunchpadCategories(): List<Any?>? {
        // Expects the API in primary, the translations in secondary and the error handler in
        // tertiary, which the no-arg constructor leaves for the caller to assign.
        val translations: TranslationsRepository = secondary as TranslationsRepository
        // A failure of the request itself is reported to the handler and yields an empty list.
        val task: Any = try {
            (primary as CoyoApiInterface).getLaunchpadCategories("100")
        } catch (e: Exception) {
            (tertiary as ErrorHandler).handle(e)
            return emptyList<Any?>()
        }

        try {
            val response: S_2 = task as S_2
            // An unsuccessful response gives an empty list without calling the error handler.
            if (!response.a.s0) {
                return emptyList<Any?>()
            }
            val raw: Any? = ResponseUtils.body(response)
            // A null body gives null rather than an empty list, so callers see three outcomes: the
            // converted list, an empty list on failure, or null.
            val body: List<LaunchpadCategoriesResponse> = (raw as List<*>?) as List<LaunchpadCategoriesResponse>?
                ?: return null
            val out: ArrayList<Any?> = ArrayList<Any?>(
                body.size
            )
            for (category in body) {
                val originalName: String? = category.name
                // Only the exact names favorites and personal are replaced, in place on the
                // response object and before conversion; for example a category named favorites
                // gets the category_name_favorites string, while one named Favorites keeps its
                // name.
                if (originalName == "favorites") {
                    val localizedName: String = (translations as ResourceStringProvider).getString(R.string.category_name_favorites, *arrayOf<Any>())
                    category.name = localizedName
                } else if (originalName == "personal") {
                    val localizedName2: String = (translations as ResourceStringProvider).getString(R.string.category_name_personal, *arrayOf<Any>())
                    category.name = localizedName2
                }
                out.add(category.toLaunchpadCategory())
            }
            return out
        } catch (e2: Exception) {
            (tertiary as ErrorHandler).handle(e2)
            return emptyList<Any?>()
        }
    }

    /**
     * Unregisters the callback that the network constructor registered; on an instance built
     * another way the casts throw ClassCastException.
     */
    override fun shutdown() {
        val manager: ConnectivityManager = primary as ConnectivityManager
        val callback: W5.o_2 = tertiary as W5.o_2
        manager.unregisterNetworkCallback(callback)
    }

    fun currentInputPosition(): Long {
        val input: z3.i_2? = tertiary as z3.i_2?
        if (input != null) {
            return input.I
        }
        return -1L
    }

    /**
     * Gives the same three outcomes as fetchLaunchpadCategories, but converts every category with
     * its name unchanged and no translation lookup.
     */
    suspend fun fetchCategories(): List<Any?>? {
        val response: Any
        try {
            response = (primary as CoyoApiInterface).getLaunchpadCategories("100")
        } catch (e: Exception) {
            (tertiary as ErrorHandler).handle(e)
            return emptyList<Any?>()
        }

        try {
            val r2: S_2 = response as S_2
            if (!r2.a.s0) {
                return emptyList<Any?>()
            }
            val unwrapped: Any? = ResponseUtils.body(r2)
            val categories: List<LaunchpadCategoriesResponse> = (unwrapped as List<*>?) as List<LaunchpadCategoriesResponse>?
                ?: return null
            val result: ArrayList<Any?> = ArrayList<Any?>(
                categories.size
            )
            for (category in categories) {
                result.add(category.toLaunchpadCategory())
            }
            return result
        } catch (e2: Exception) {
            (tertiary as ErrorHandler).handle(e2)
            return emptyList<Any?>()
        }
    }

    /**
     * Shows the notification described by the message parameters unless it is
     * marked as "no UI" (returns true) or the app is in the foreground and the
     * device is unlocked (returns false).
     */
    fun showNotification(): Boolean {
        // With the noui flag set the method reports the message as handled and shows nothing.
        if ((tertiary as k4.g_2).a("gcm.n.noui")) {
            return true
        }
        val context: Context = secondary as FirebaseMessagingService
        // The foreground check only runs while the keyguard is not restricting input; while it is,
        // the notification is shown whatever the process importance.
        if (!(context.getSystemService("keyguard") as KeyguardManager).inKeyguardRestrictedInputMode()) {
            val myPid: Int = android.os.Process.myPid()
            val runningAppProcesses: List<ActivityManager.RunningAppProcessInfo>? =
                (context.getSystemService("activity") as ActivityManager).runningAppProcesses
            if (runningAppProcesses != null) {
                for (info in runningAppProcesses) {
                    // Only this process's own entry is checked: importance 100 returns false
                    // without showing anything, and any other value stops the search and goes on
                    // to show the notification.
                    if (info.pid == myPid) {
                        if (info.importance == 100) {
                            return false
                        }
                        break
                    }
                }
            }
        }
        val imageUrl: String? = (tertiary as k4.g_2).i("gcm.n.image")
        // A missing or empty image URL skips the download; a malformed one is logged and skipped
        // as well.
        val imageDownload: m_2? = if (!TextUtils.isEmpty(imageUrl)) {
            try {
                m_2(URL(imageUrl))
            } catch (e: MalformedURLException) {
                Log.w("FirebaseMessaging", "Not downloading image, bad URL: " + imageUrl)
                null
            }
        } else {
            null
        }
        if (imageDownload != null) {
            // The download is submitted before the notification is built so it runs alongside the
            // setup below; its result is awaited near the end with a five-second limit.
            val executor: ExecutorService = primary as ExecutorService
            val taskSource = J9.i_2()
            imageDownload.i = executor.submit(f3.c_2(19, imageDownload, taskSource))
            imageDownload.D = taskSource.a
        }
        val ctx: Context = secondary as FirebaseMessagingService
        val params: k4.g_2 = tertiary as k4.g_2
        val requestCounter: AtomicInteger = e_2.a
        val packageManager: PackageManager = ctx.packageManager
        val packageName: String = ctx.packageName
        var metaData: BaseBundle? = null
        try {
            // A failed lookup of the app's own package is logged and leaves metadata null, which
            // is then replaced by Bundle.EMPTY so the later metadata lookups return their
            // defaults.
            val applicationInfo: ApplicationInfo? = packageManager.getApplicationInfo(packageName, 128)
            if (applicationInfo != null) {
                metaData = applicationInfo.metaData
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Log.w("FirebaseMessaging", "Couldn't get own application info: " + e)
        }
        val appMetaData: BaseBundle = metaData ?: Bundle.EMPTY
        val requestedChannel: String? = params.i("gcm.n.android_channel_id")
        // Picks the channel: null when the target SDK is below 26 or the package lookup fails,
        // otherwise the requested channel if it exists, then the manifest default if it exists,
        // then the fallback channel; a requested channel the app never created logs a warning and
        // falls through.
        val channelId: String? = run channel@{
            try {
                if (ctx.packageManager.getApplicationInfo(ctx.packageName, 0).targetSdkVersion < 26) {
                    return@channel null
                }
            } catch (e: PackageManager.NameNotFoundException) {
                return@channel null
            }
            val notificationManager: NotificationManager = ctx.getSystemService(NotificationManager::class.java)
            if (!TextUtils.isEmpty(requestedChannel)) {
                if (notificationManager.getNotificationChannel(requestedChannel) != null) {
                    return@channel requestedChannel
                }
                Log.w(
                    "FirebaseMessaging",
                    "Notification Channel requested (" + requestedChannel
                        + ") has not been created by the app. Manifest configuration, or default, value will be used."
                )
            }
            val manifestChannel: String? = appMetaData.getString("com.google.firebase.messaging.default_notification_channel_id")
            if (!TextUtils.isEmpty(manifestChannel)) {
                if (notificationManager.getNotificationChannel(manifestChannel) != null) {
                    return@channel manifestChannel
                }
                Log.w(
                    "FirebaseMessaging",
                    "Notification Channel set in AndroidManifest.xml has not been created by the app. Default value will be used."
                )
            } else {
                Log.w(
                    "FirebaseMessaging",
                    "Missing Default Notification Channel metadata in AndroidManifest. Default value will be used."
                )
            }
            // The fallback channel is created only when absent, so an existing one is left as it
            // is; without the label resource it is named Misc.
            if (notificationManager.getNotificationChannel("fcm_fallback_notification_channel") == null) {
                val identifier: Int = ctx.resources
                    .getIdentifier("fcm_fallback_notification_channel_label", "string", ctx.packageName)
                val channelName: String
                if (identifier == 0) {
                    Log.e(
                        "FirebaseMessaging",
                        "String resource \"fcm_fallback_notification_channel_label\" is not found. Using default string channel name."
                    )
                    channelName = "Misc"
                } else {
                    channelName = ctx.getString(identifier)
                }
                notificationManager.createNotificationChannel(
                    NotificationChannel("fcm_fallback_notification_channel", channelName, 3)
                )
            }
            "fcm_fallback_notification_channel"
        }
        val requestCodes: AtomicInteger = e_2.a
        val packageName1: String = ctx.packageName
        val resources: Resources = ctx.resources
        val packageManager1: PackageManager = ctx.packageManager
        val builder = k2.n_2(ctx, channelId)
        val title: String? = params.h(resources, packageName1, "gcm.n.title")
        // An empty title or body leaves that builder field unset; a body is also put into a
        // big-text style holding the same text.
        if (!TextUtils.isEmpty(title)) {
            builder.e = k2.n_2.b(title)
        }
        val body: String? = params.h(resources, packageName1, "gcm.n.body")
        if (!TextUtils.isEmpty(body)) {
            builder.f = k2.n_2.b(body)
            val bigTextStyle = k2.l()
            bigTextStyle.e = k2.n_2.b(body)
            builder.f(bigTextStyle)
        }
        val iconName: String? = params.i("gcm.n.icon")
        // Tries the icon sources in order: the named drawable, the named mipmap, the manifest
        // default, the app's own icon, then the platform default; each candidate must be non-zero
        // and pass e_2.a, so a name that resolves but fails that check moves on to the next
        // source.
        val iconId: Int = run icon@{
            var identifier: Int
            if (!TextUtils.isEmpty(iconName)) {
                identifier = resources.getIdentifier(iconName, "drawable", packageName1)
                if (identifier != 0 && e_2.a(resources, identifier)) {
                    return@icon identifier
                }
                identifier = resources.getIdentifier(iconName, "mipmap", packageName1)
                if (identifier != 0 && e_2.a(resources, identifier)) {
                    return@icon identifier
                }
                Log.w("FirebaseMessaging", "Icon resource " + iconName + " not found. Notification will use default icon.")
            }
            identifier = appMetaData.getInt("com.google.firebase.messaging.default_notification_icon", 0)
            if (identifier == 0 || !e_2.a(resources, identifier)) {
                try {
                    identifier = packageManager1.getApplicationInfo(packageName1, 0).icon
                } catch (e: PackageManager.NameNotFoundException) {
                    Log.w("FirebaseMessaging", "Couldn't get own application info: " + e)
                }
            }
            if (identifier == 0 || !e_2.a(resources, identifier)) {
                identifier = android.R.drawable.sym_def_app_icon
            }
            identifier
        }
        builder.z.icon = iconId
        // The sound2 value takes precedence over sound.
        var soundName: String? = params.i("gcm.n.sound2")
        if (TextUtils.isEmpty(soundName)) {
            soundName = params.i("gcm.n.sound")
        }
        val soundUri: Uri? = if (TextUtils.isEmpty(soundName)) {
            null
        } else if ("default" != soundName && resources.getIdentifier(soundName, "raw", packageName1) != 0) {
            Uri.parse("android.resource://" + packageName1 + "/raw/" + soundName)
        } else {
            RingtoneManager.getDefaultUri(2)
        }
        if (soundUri != null) {
            val notification: Notification = builder.z
            notification.sound = soundUri
            notification.audioStreamType = -1
            notification.audioAttributes = k2.m_2.a(k2.m_2.d(k2.m_2.c(k2.m_2.b(), 4), 5))
        }
        // Picks the intent in this order: the click action, then link_android, then link, then the
        // app's launch intent; when none exists the notification gets no content intent.
        val clickAction: String? = params.i("gcm.n.click_action")
        val intent: Intent?
        if (!TextUtils.isEmpty(clickAction)) {
            intent = Intent(clickAction)
            intent.setPackage(packageName1)
            intent.setFlags(268435456)
        } else {
            var link: String? = params.i("gcm.n.link_android")
            if (TextUtils.isEmpty(link)) {
                link = params.i("gcm.n.link")
            }
            val linkUri: Uri? = if (!TextUtils.isEmpty(link)) {
                Uri.parse(link)
            } else {
                null
            }
            if (linkUri != null) {
                intent = Intent("android.intent.action.VIEW")
                intent.setPackage(packageName1)
                intent.setData(linkUri)
            } else {
                intent = packageManager1.getLaunchIntentForPackage(packageName1)
                if (intent == null) {
                    Log.w("FirebaseMessaging", "No activity found to launch app")
                }
            }
        }
        val contentIntent: PendingIntent? = if (intent == null) {
            null
        } else {
            intent.addFlags(67108864)
            val data: Bundle = params.a
            val extras = Bundle(data)
            for (key in data.keySet()) {
                // Copies the message data into the extras, minus keys starting with google.c.,
                // gcm.n. or gcm.notification., so only the app's own payload reaches the opened
                // activity.
                if (!key.startsWith("google.c.") && !key.startsWith("gcm.n.") && !key.startsWith("gcm.notification.")) {
                    continue
                }
                extras.remove(key)
            }
            intent.putExtras(extras)
            // The analytics flag google.c.a.e controls both the analytics extra on the content
            // intent and whether a delete intent is built at all.
            if (params.a("google.c.a.e")) {
                intent.putExtra("gcm.n.analytics_data", params.l())
            }
            // Each PendingIntent takes a fresh request code from the shared counter, so two
            // notifications never share one request code.
            PendingIntent.getActivity(ctx, requestCodes.incrementAndGet(), intent, 1140850688)
        }
        builder.g = contentIntent
        val deleteIntent: PendingIntent? = if (!params.a("google.c.a.e")) {
            null
        } else {
            // The dismiss intent is not sent directly but wrapped as the wrapped_intent extra of a
            // RECEIVE broadcast addressed to this package.
            val dismissIntent: Intent = Intent("com.google.firebase.messaging.NOTIFICATION_DISMISS").putExtras(params.l())
            PendingIntent.getBroadcast(
                ctx, requestCodes.incrementAndGet(),
                Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(ctx.packageName)
                    .putExtra("wrapped_intent", dismissIntent), 1140850688
            )
        }
        if (deleteIntent != null) {
            builder.z.deleteIntent = deleteIntent
        }
        val colorString: String? = params.i("gcm.n.color")
        // Picks the color from a parseable color string first, then from the manifest color
        // resource; an invalid string is logged and falls through, and a missing resource gives
        // null, so no color is set.
        val color: Int? = run color@{
            if (!TextUtils.isEmpty(colorString)) {
                try {
                    return@color Color.parseColor(colorString)
                } catch (e: IllegalArgumentException) {
                    Log.w("FirebaseMessaging", "Color is invalid: " + colorString + ". Notification will use default color.")
                }
            }
            val colorRes: Int = appMetaData.getInt("com.google.firebase.messaging.default_notification_color", 0)
            if (colorRes != 0) {
                try {
                    ctx.getColor(colorRes)
                } catch (e: Resources.NotFoundException) {
                    Log.w("FirebaseMessaging", "Cannot find the color resource referenced in AndroidManifest.")
                    null
                }
            } else {
                null
            }
        }
        if (color != null) {
            builder.t = color
        }
        // Flag 16 is switched on exactly when sticky is not set, and local_only is copied straight
        // to the builder.
        builder.d(16, !params.a("gcm.n.sticky"))
        builder.p = params.a("gcm.n.local_only")
        val ticker: String? = params.i("gcm.n.ticker")
        if (ticker != null) {
            builder.z.tickerText = k2.n_2.b(ticker)
        }
        // Out-of-range values are dropped, not clamped: priority must lie in -2..2, visibility in
        // -1..1 and count must be at least 0; for example priority 3 is logged and left unset.
        var priority: Int? = params.b("gcm.n.notification_priority")
        if (priority != null) {
            if (priority < -2 || priority > 2) {
                Log.w(
                    "FirebaseMessaging",
                    "notificationPriority is invalid " + priority + ". Skipping setting notificationPriority."
                )
                priority = null
            }
        }
        if (priority != null) {
            builder.j = priority
        }
        var visibility: Int? = params.b("gcm.n.visibility")
        if (visibility != null) {
            if (visibility < -1 || visibility > 1) {
                Log.w("NotificationParams", "visibility is invalid: " + visibility + ". Skipping setting visibility.")
                visibility = null
            }
        }
        if (visibility != null) {
            builder.u = visibility
        }
        var count: Int? = params.b("gcm.n.notification_count")
        if (count != null) {
            if (count < 0) {
                Log.w(
                    "FirebaseMessaging",
                    "notificationCount is invalid: " + count + ". Skipping setting notificationCount."
                )
                count = null
            }
        }
        if (count != null) {
            builder.i = count
        }
        val eventTime: Long? = params.g()
        if (eventTime != null) {
            builder.k = true
            builder.z.`when` = eventTime
        }
        val vibrate: LongArray? = params.j()
        if (vibrate != null) {
            builder.z.vibrate = vibrate
        }
        val light: IntArray? = params.d()
        if (light != null) {
            // Reads the light array as color, on-time and off-time; bit 1 of the flags is set only
            // when both times are non-zero and cleared otherwise, leaving the other bits as they
            // were.
            val argb: Int = light[0]
            val onMs: Int = light[1]
            val offMs: Int = light[2]
            val notification: Notification = builder.z
            notification.ledARGB = argb
            notification.ledOnMS = onMs
            notification.ledOffMS = offMs
            notification.flags = (if (onMs != 0 && offMs != 0) 1 else 0) or (1.inv() and notification.flags)
        }
        // Combines bits 1, 2 and 4 for default sound, vibration timings and light settings; for
        // example sound plus light gives 5.
        var defaults: Int = if (params.a("gcm.n.default_sound")) 1 else 0
        if (params.a("gcm.n.default_vibrate_timings")) {
            defaults = defaults or 2
        }
        builder.c(if (params.a("gcm.n.default_light_settings")) defaults or 4 else defaults)
        val tagValue: String? = params.i("gcm.n.tag")
        // Without a tag, the uptime-based tag keeps each notification separate; with a tag, a
        // notification posted with the same tag and id 0 replaces the earlier one.
        val tag: String? = if (TextUtils.isEmpty(tagValue)) "FCM-Notification:" + SystemClock.uptimeMillis() else tagValue
        if (imageDownload != null) {
            try {
                // Waits at most five seconds for the image; failure, interruption or timeout still
                // shows the notification without a picture, and the last two also close the
                // download.
                val task: J9.p_2 = imageDownload.D
                m9.y_2.i(task)
                val bitmap: Bitmap? = U.e_2.h(task, 5L, TimeUnit.SECONDS) as Bitmap?
                builder.e(bitmap)
                val pictureStyle = k2.k()
                val compat: IconCompat?
                if (bitmap == null) {
                    compat = null
                } else {
                    compat = IconCompat(1)
                    compat.b = bitmap
                }
                pictureStyle.d = compat
                pictureStyle.e = null
                pictureStyle.f = true
                builder.f(pictureStyle)
            } catch (e: ExecutionException) {
                Log.w("FirebaseMessaging", "Failed to download image: " + e.cause)
            } catch (e: InterruptedException) {
                Log.w("FirebaseMessaging", "Interrupted while downloading image, showing notification without it")
                imageDownload.close()
                // Restores the interrupt flag that the wait cleared, so code further up the stack
                // can still see the interruption.
                Thread.currentThread().interrupt()
            } catch (e: TimeoutException) {
                Log.w("FirebaseMessaging", "Failed to download image in time, showing notification without it")
                imageDownload.close()
            }
        }
        if (Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d("FirebaseMessaging", "Showing notification")
        }
        ((secondary as FirebaseMessagingService).getSystemService("notification") as NotificationManager)
            .notify(tag, 0, builder.a())
        // Posting always returns true; false is only returned for the foreground case near the
        // top.
        return true
    }

    /**
     * Wraps the reader in a new input on every call; an extractor chosen earlier is kept without
     * sniffing again, and in that case the output is not attached again.
     */
    fun initExtractor(dataReader: j3.f_2, uri: Uri, responseHeaders: Map<*, *>, position: Long, length: Long, output: P_2) {
        val input: z3.i_2 = z3.i_2(dataReader, position, length)
        tertiary = input
        if ((secondary as z3.l?) != null) {
            return
        }
        val extractors: Array<z3.l> = (primary as z3.o_2).d(uri, responseHeaders)
        val size: Int = extractors.size
        val sharedInstance: G_2 = sa.I_2.i
        sa.q_2.d(size, "expectedSize")
        val sniffFailures: F_2 = F_2(size)
        // A single candidate is taken without sniffing; with several, each is sniffed in order and
        // the first that accepts wins.
        if (extractors.size != 1) {
            for (extractor in extractors) {
                try {
                    if (extractor.a(input)) {
                        secondary = extractor
                        break
                    }
                    sniffFailures.c(extractor.i())
                } catch (e: EOFException) {
                    // Ran out of input while sniffing; try the next extractor.
                } finally {
                    // Runs after every attempt, even one that ran out of input: it checks that
                    // either an extractor was accepted or the input is still at the start
                    // position, then resets L so the next extractor sniffs from the start.
                    h3.b_2.g((secondary as z3.l?) != null || input.I == position)
                    input.L = 0
                }
            }
            // When no candidate accepts, the exception message lists the extractor names joined by
            // commas.
            if ((secondary as z3.l?) == null) {
                val joiner = B.b_2(", ", 7)
                val names: Iterator<*> = sa.q_2.v(sa.I_2.q(extractors), m3.c_2(27)).iterator()
                val builder = StringBuilder()
                joiner.b(builder, names)
                val message: String = "None of the available extractors (" + builder.toString() + ") could read the stream."
                val failures: b0_2 = sniffFailures.f()
                val exception = UnrecognizedInputFormatException(message, null, false, 1)
                sa.I_2.p(failures)
                throw exception
            }
        } else {
            secondary = extractors[0]
        }
        (secondary as z3.l).d(output)
    }

    fun flushPending() {
        // Does nothing when the root node's q0 is null.
        val listener: p0_2? = (primary as H_2).q0
        if (listener != null) {
            (listener as y1.w_2).x()
        }
    }

    /**
     * Only a codec that was in the set is also removed from the controller, and a null controller
     * in tertiary skips that step.
     */
    fun removeCodec(codec: MediaCodec) {
        val removed: Boolean = (primary as HashSet<MediaCodec?>).remove(codec)
        if (removed) {
            val controller: LoudnessCodecController? = tertiary as LoudnessCodecController?
            if (controller != null) {
                controller.removeMediaCodec(codec)
            }
        }
    }

    companion object {
        // Builds an o3.f_2 from the DRM settings of the request.
        @JvmStatic
        fun createMediaRequest(request: e3.y_2): o3.f_2 {
            val dataSource: K1.e_2 = K1.e_2(4, 0.toByte())
            dataSource.K = null
            val segmentUrl: Uri? = request.b
            // A null segment URI passes null as the URL string.
            val consentState: E5.c_2 = E5.c_2(
                segmentUrl?.toString(),
                request.f,
                dataSource
            )
            val headers: K_2 = request.c
            var headerEntries: M_2? = headers.e
            // The entry view is built once and cached on the headers object, so later calls reuse
            // it.
            if (headerEntries == null) {
                headerEntries = headers.c()
                headers.e = headerEntries
            }

            // Copies the request headers into the callback's header map.
            val httpHeaders: Iterator<*> = headerEntries.m_3()
            while (httpHeaders.hasNext()) {
                val mapEntry: Map.Entry<*, *> = httpHeaders.next() as Map.Entry<*, *>
                val key: String = mapEntry.key as String
                val value: String = mapEntry.value as String
                val headerMap2: HashMap<String?, String?> = consentState.K as HashMap<String?, String?>
                // Each put holds the map's monitor, so it does not interleave with other code that
                // synchronizes on the same map.
                synchronized(headerMap2) {
                    (consentState.K as HashMap<String?, String?>).put(key, value)
                }
            }

            val bindedStreams: HashMap<String?, String?> = HashMap<String?, String?>()
            val uuid: UUID = e3.g_2.a
            val downloaderFactory: NoOpMediaHandler = NoOpMediaHandler(29)
            val cryptoData: UUID = request.a
            val isRandomized: Boolean = request.d
            val tailIndex: Boolean = request.e
            val mode: IntArray = vh.l.y(request.g)

            // Every mode value is checked against 1 or 2, and each result is passed to h3.b_2.b
            // before the array is cloned.
            for (cryptoMode: Int in mode) {
                val isKeyFrame: Boolean = cryptoMode == 2 || cryptoMode == 1
                h3.b_2.b(isKeyFrame)
            }

            // The request gets its own copy, so it is independent of the array returned by vh.l.y.
            val clonedMode: IntArray = mode.clone()
            val manifestRequest: o3.f_2 = o3.f_2(
                cryptoData, consentState, bindedStreams, isRandomized,
                clonedMode, tailIndex, downloaderFactory
            )

            val m3u8init: ByteArray? = request.h
            // A null init array stays null; otherwise a copy is stored, not the request's own
            // array.
            val iv: ByteArray? = if (m3u8init != null) java.util.Arrays.copyOf(m3u8init, m3u8init.size) else null

            h3.b_2.g(manifestRequest.m.isEmpty())

            manifestRequest.v = iv
            return manifestRequest
        }

        // Resolve one member's state against the incoming state. The rules:
        //
        // 1. When incoming is null, the action's state is used.
        // 2. When the stored state is [r0_2], the incoming state wins if both
        // the source and the incoming state are [s0_2], or if the incoming
        // state is [q0_2]; otherwise the stored state stays.
        // 3. In all other cases, incoming wins.
        @JvmStatic
        fun resolveState(currentState: t0_2, sourceState: t0_2, actionState: t0_2, incomingState: t0_2?): t0_2 {
            if (incomingState == null) {
                return actionState
            } else if (currentState is r0_2) {
                if (sourceState is s0_2 && incomingState is s0_2) {
                    return incomingState
                } else if (incomingState is q0_2) {
                    return incomingState
                } else {
                    return currentState
                }
            } else {
                return incomingState
            }
        }

        /**
         * Merges member by member: a missing current member starts from s0_2.c, and all three use
         * the source refresh state as sourceState; for example current a as r0_2, source refresh
         * as s0_2 and remote a as s0_2 lets the remote a win.
         */
        @JvmStatic
        fun mergeLoadStates(loader: TranslationsLoader, currentState: I_2?, sourceLoadStates: u0_2, remoteStates: u0_2?): I_2 {
            val defaultState: t0_2 = s0_2.c

            val currentOrDefault: t0_2 = currentState?.a ?: defaultState
            val refreshState: t0_2 = sourceLoadStates.a
            // For the first member the action state is the refresh state itself; the second and
            // third use the source's b and c.
            val resolvedFirst: t0_2 = resolveState(currentOrDefault, refreshState, refreshState, remoteStates?.a)

            val currentOrDefault3: t0_2 = currentState?.b ?: defaultState
            val resolvedSecond: t0_2 = resolveState(currentOrDefault3, refreshState, sourceLoadStates.b, remoteStates?.b)

            val currentThird: t0_2 = currentState?.c ?: defaultState

            val resolvedThird = resolveState(currentThird, refreshState, sourceLoadStates.c, remoteStates?.c)
            return I_2(resolvedFirst, resolvedSecond, resolvedThird, sourceLoadStates, remoteStates)
        }

        @JvmStatic
        fun updateNetworkState(loader: TranslationsLoader, network: Network, flag: Boolean) {
            val manager: ConnectivityManager = loader.primary as ConnectivityManager
            val networks: Array<Network> = manager.getAllNetworks()
            var hasInternet = false

            loop@ for (n in networks) {
                val capsKey = if (n == network) {
                    flag
                } else {
                    val caps: NetworkCapabilities? = (loader.primary as ConnectivityManager).getNetworkCapabilities(n)
                    caps != null && (caps?.hasCapability(12) == true)
                }

                if (capsKey == true) {
                    hasInternet = true
                    break@loop
                }
            }

            // The result is stored only while holder.e.get() is non-null, and otherwise holder.b()
            // runs; both happen under the holder's monitor, so they do not interleave with other
            // code synchronized on it.
            val holder: D5.n_2 = loader.secondary as D5.n_2
            synchronized(holder) {
                val strongListenerRef = holder.e.get() as p5.i_2?
                if (strongListenerRef != null) {
                    holder.K = hasInternet
                } else {
                    // The referenced owner is gone; release the holder.
                    holder.b()
                }
            }
        }

        // Throws on API level 29 and above.
        @JvmStatic
        fun requireLegacyApi() {
            // For example SDK_INT 28 returns normally while 29 or higher throws.
            val apiLevel: Int = Build.VERSION.SDK_INT
            if (apiLevel >= 29) {
                throw UnsupportedClassVersionError("This function can only be used for API Level < 29.")
            }
        }
    }
}
