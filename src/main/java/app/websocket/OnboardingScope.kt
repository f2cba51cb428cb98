package app.websocket

import app.actions.FeatureAccess
import app.continuation.SessionStore
import app.errors.ErrorHandler
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.api.OnboardApiInterface
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PermissionManager(
    val apiInterface: CoyoApiInterface,
    val onboardApiInterface: OnboardApiInterface,
    val sharedPrefsStorage: SessionStore,
    private val dispatcher: CoroutineContext,
    val errorHandler: ErrorHandler,
    featureManager: FeatureAccess,
) : CoroutineScope {

    /**
     * Every access builds a new Job, so each launched coroutine gets its own parent and cancelling
     * one leaves the others running.
     */
    override val coroutineContext: CoroutineContext
        get() = dispatcher + Job()

    /**
     * Loads the signed-in user's permissions and settings from the server into the session store
     * ([LoadTenantSettings]); the returned job ends when they are stored.
     */
    fun reloadPermissions(): Job = launch { LoadTenantSettings(this@PermissionManager)() }

    /** [reloadPermissions], then [onLoaded]. */
    fun loadPermissions(onLoaded: () -> Unit = {}): Job = launch {
        LoadTenantSettings(this@PermissionManager)()
        onLoaded()
    }

    /** Brings the stored permissions up to date with the server, then calls [onChecked]. */
    fun checkPermissions(onChecked: () -> Unit): Job = loadPermissions(onChecked)
}
