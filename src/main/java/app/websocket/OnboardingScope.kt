package app.websocket

import app.actions.FeatureAccess
import app.continuation.SessionStore
import app.errors.ErrorHandler
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.api.OnboardApiInterface
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class OnboardingScope(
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

}
