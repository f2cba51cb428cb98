package com.quaranix.messenger.android

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.AndroidUiDispatcher
import com.quaranix.messenger.android.feature.cybetor.CybeTorActivity
import com.quaranix.messenger.android.feature.home.news.NewsFragment
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext

/** The view and all views under it, in layout order. */
fun views(view: View): List<View> =
    listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

/** The fragments of [manager] and, in order, of all their children. */
fun allFragments(manager: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> =
    manager.fragments.flatMap { listOf(it) + allFragments(it.childFragmentManager) }

/**
 * Opens the page [pageId]'s details (as `Navigator.openPage` does) and selects its feed's tab of the
 * app [key] (the first one); returns the screen and the tab's fragment once its view is made.
 */
fun openPageTab(pageId: String, key: String): Pair<CybeTorActivity, androidx.fragment.app.Fragment> {
    val app = RuntimeEnvironment.getApplication()
    val details = Robolectric.buildActivity(CybeTorActivity::class.java, Intent(app, CybeTorActivity::class.java).putExtra("senderId", pageId)).setup().get()
    lateinit var feed: NewsFragment
    var index = -1
    waitFor("$key tab") {
        allFragments(details.supportFragmentManager).filterIsInstance<NewsFragment>().firstOrNull { it.view != null }
            ?.let { feed = it; index = it.feedsTabAdapter.items.indexOfFirst { app -> app.key == key } }
        index >= 0
    }
    feed.binding.viewPager.setCurrentItem(index, false)
    lateinit var tab: androidx.fragment.app.Fragment
    waitFor("$key page") { feed.childFragmentManager.findFragmentByTag("f$index")?.takeIf { it.view != null }?.also { tab = it } != null }
    return details to tab
}

/** Runs the main looper until [condition] holds (the app's background work posts back to it), or fails naming [what]. */
fun waitFor(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "no $what" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }
}

/**
 * Waits until the app's fetches of [path] (e.g. "/web/comments") were answered and none came for two seconds: a list
 * page fetched before a change and stored after it would show the row as it was (the app stores what the server listed),
 * and under load a page is stored well after its answer.
 */
fun waitForFetches(backend: backend.BackendStandIn, path: String) {
    val component = (RuntimeEnvironment.getApplication() as dagger.hilt.internal.GeneratedComponentManager<*>).generatedComponent()
    val http = (component as app.di.AppComponent).httpClientProvider.get() as okhttp3.OkHttpClient
    var served = -1
    var since = 0L
    waitFor("$path answered") {
        val now = backend.served["GET $path"] ?: 0
        if (now != served || http.dispatcher.runningCalls().any { it.request().url.encodedPath == path }) {
            served = now
            since = System.currentTimeMillis()
        }
        System.currentTimeMillis() - since > 2000
    }
}

/**
 * Forgets the AndroidViewModelFactory that lifecycle keeps in a static: it holds the first test's
 * application, so each later test's AndroidViewModels would get an earlier application (a device has one).
 */
fun forgetEarlierApplication() {
    androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
}

/**
 * Stops the websocket service of the application that signed in before this test's: its screens never
 * stop, so it stays bound and, its stand-in closed, would retry the stand-in's old port every second
 * through all later tests.
 */
fun stopEarlierSocket() {
    val app = RuntimeEnvironment.getApplication() as CoyoApplication
    earlierApplication?.takeIf { it !== app }?.lifecycleObserver?.serviceStarter?.webSocketService?.onUnbind(null)
    earlierApplication = app
}

private var earlierApplication: CoyoApplication? = null

/**
 * Points Compose's main-thread dispatcher at this test's Choreographer and main looper. Compose keeps
 * it in a static, made in the first test; Robolectric gives each test a new Choreographer and drops
 * the looper's pending messages, so later tests' compositions would wait on frames that never come.
 */
fun freshComposeFrames() {
    val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
    fun set(field: String, value: Any) = AndroidUiDispatcher::class.java.getDeclaredField(field).apply { isAccessible = true }.set(dispatcher, value)
    set("choreographer", Choreographer.getInstance())
    set("handler", Handler(Looper.getMainLooper()))
    set("scheduledTrampolineDispatch", false)
    set("scheduledFrameDispatch", false)
    dispatcher.dispatch(EmptyCoroutineContext, Runnable {}) // runs what waited on the dropped messages
}

/**
 * Forgets the FileProvider roots that androidx.core keeps in a static: they hold an earlier test's cache folder,
 * so a file of this test's cache would be outside them (a device has one cache folder).
 */
fun forgetEarlierFileRoots() {
    (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
}

/**
 * Gives [app] its own WorkManager (WorkManager keeps one instance a process, as the app's start makes it) and a
 * validated network, on which the file transfers run.
 */
fun transfersOnline(app: CoyoApplication) {
    androidx.work.impl.WorkManagerImpl.setDelegate(androidx.work.impl.WorkManagerImpl(app, app.workManagerConfiguration))
    val connectivity = app.getSystemService(android.net.ConnectivityManager::class.java)!!
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, org.robolectric.shadows.ShadowNetworkCapabilities.newInstance().also {
        shadowOf(it).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(it).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    })
}
