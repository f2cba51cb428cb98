/*
 * Entry screen that runs a launch sequence on each resume and a set of root checks on each start.
 * On resume it records the launch link, settles which domain to use and starts the matching launch
 * path. The domain comes first from stored preferences, then from a previously saved domain, then
 * from a string resource. A non-empty domain triggers a file fetch in the lifecycle scope, and
 * only an empty one falls through to the terms screen or the startup flow. On start, any positive
 * root check sends one JSON-converted map through the inherited analytics tracker.
 */
package com.quaranix.messenger.android.feature.main

import timber.log.Timber
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.activity.DelegatingActivity as BaseActivity
import app.adapter.ClientConfig
import app.content.TranslationsRepository
import crash.CrashProxy
import g6.NotificationOpenerFactory as NotificationHandlerFactory
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.feature.terms.AcceptTermsActivity
import com.scottyab.rootbeer.RootBeer
import com.scottyab.rootbeer.RootBeerNative
import dagger.hilt.android.AndroidEntryPoint
import deeplink.DeepLinkHelper
import device.DeviceHelper
import domain.DomainHelper
import javax.inject.Inject
import kotlinx.coroutines.launch
import mainflow.StartupFlow
import navigation.NavigationHelper
import app.continuation.SessionStore as SharedPrefsStorage
import redirect.Redirector
import tasks.JsonConverter

@AndroidEntryPoint
class MainActivity : BaseActivity(0) {

    @Inject
    lateinit var domainHelper: DomainHelper

    @Inject
    lateinit var sharedPrefsStorage: SharedPrefsStorage

    @Inject
    lateinit var deviceHelper: DeviceHelper

    @Inject
    lateinit var redirectLazy: Redirector

    @Inject
    lateinit var deepLinkHelper: DeepLinkHelper

    // The launch steps read these (app.launch.TranslationLoader, app.launch.MainActivityTask).
    @Inject
    lateinit var translationsRepository: TranslationsRepository

    @Inject
    lateinit var firebaseUtils: ClientConfig

    @Inject
    lateinit var mainRouterFactory: NotificationHandlerFactory

    @Inject
    lateinit var crashProxy: CrashProxy

    @Inject
    lateinit var navigationHelper: NavigationHelper

    /**
     * Created on first use, so the startup flow is only built when onResume reaches its last
     * branch.
     */
    private val startupFlow by lazy { StartupFlow(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume; a launch with no data URI stores the text "null", since toString
        // on a null Uri gives that string.
        sharedPrefsStorage.storeDeepLink(intent.data.toString())

        // Restores the earlier domain only when no domain is set and a non-empty "previous_domain"
        // entry exists.
        if (prefsStorage.domain.isEmpty() && prefsStorage.store.getString("previous_domain", "").get().isNotEmpty())
            prefsStorage.setDomain(prefsStorage.store.getString("previous_domain", "").get())

        if (prefsStorage.domain.isEmpty())
            prefsStorage.setDomain(getString(R.string.blank_space_domain))

        Timber.d("Domain: %s", prefsStorage.domain)

        // The domain is empty here only if both fallbacks left it empty; in that case the terms
        // check takes priority over the startup flow.
        if (prefsStorage.domain.isNotEmpty()) {
            lifecycleScope.launch {
                domainHelper.fetchAndStoreFioriFiles()
            }
        } else if (sharedPrefsStorage.shouldAcceptTerms()) {
            navigator.startActivity(Intent(navigator.context, AcceptTermsActivity::class.java))
        } else {
            startupFlow.proceed()
        }
    }

    override fun onStart() {
        super.onStart()

        val rootBeer = RootBeer(this)

        // Any single positive check is enough to send the report; the test-keys tag check is
        // guarded against a null Build.TAGS.
        if (rootBeer.detectRootManagementApps() || rootBeer.detectPotentiallyDangerousApps() || rootBeer.checkForBinary("su") || rootBeer.checkForDangerousProps() || rootBeer.checkForRWPaths() ||
            Build.TAGS != null && Build.TAGS.contains("test-keys") || rootBeer.checkSuExists() || rootBeer.checkForRootNative() || rootBeer.checkForBinary("magisk")
        ) {
            // Each check runs again to fill this map and its result is stored as a string; root
            // cloaking appears only here, not in the trigger condition.
            val deviceDetectionFlags =
                mapOf(
                    "isRooted" to "true",
                    "Root Management Apps" to rootBeer.detectRootManagementApps().toString(),
                    "Potentially Dangerous Apps" to rootBeer.detectPotentiallyDangerousApps().toString(),
                    "Root Cloaking Apps" to (
                        if (rootBeer.detectRootCloakingApps()) {
                            true
                        } else if (RootBeerNative().wasNativeLibraryLoaded()) {
                            // A loaded native library whose calls fail to link counts as cloaking
                            try {
                                RootBeerNative().setLogDebugMessages(true)
                                false
                            } catch (e: UnsatisfiedLinkError) {
                                true
                            }
                        } else {
                            false
                        }
                    ).toString(),
                    "TestKeys" to
                            (Build.TAGS != null && Build.TAGS.contains("test-keys")).toString(),
                    "BusyBoxBinary" to rootBeer.checkForBinary("busybox").toString(),
                    "SU Binary" to rootBeer.checkForBinary("su").toString(),
                    "2nd SU Binary check" to rootBeer.checkSuExists().toString(),
                    "For RW Paths" to rootBeer.checkForRWPaths().toString(),
                    "Dangerous Props" to rootBeer.checkForDangerousProps().toString(),
                    "Root via native check" to rootBeer.checkForRootNative().toString(),
                    "Magisk specific checks" to rootBeer.checkForBinary("magisk").toString(),
                )

            // Sent on every start of a device that meets the condition, so the event repeats each
            // time the activity comes back to the foreground.
            mixpanelManager.track("rooted_device", JsonConverter.toJson(deviceDetectionFlags))
        }
    }
}
