/*
 * Drives the onboarding and login screens through observable state: EventSource and LiveData
 * fields carry screen, dialog, loading, error and label values to the UI. Setting a domain
 * normalises it, resets the databases when it differs from the stored one, fetches that domain's
 * settings and preloads the web view. A password login runs a chain of RxJava singles, then device
 * registration and model sync, and ends in finishLogin, which saves the session, loads settings,
 * reactions and permissions, and routes to the terms screen or home. handleError turns failures
 * into messages or dialogs, and onCleared disposes the Rx subscriptions and cancels this scope's
 * coroutines.
 */
package login

import android.content.res.Resources
import android.os.Build
import android.webkit.WebStorage
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.actions.BaseViewModel
import app.actions.FeatureAccess
import app.adapter.ClientConfig
import app.camera.EventSource
import app.contacts.ContactsInteractor
import app.content.ResourceStringProvider
import app.content.TranslationsRepository
import app.continuation.ApiClient
import app.continuation.SessionStore
import app.errors.ErrorHandler
import app.reactions3.ReactionManager
import app.websocket.ChannelNestedUser
import app.websocket.NotificationRepository
import app.websocket.PermissionManager
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.receive.AuthProvider
import com.quaranix.messenger.android.io.model.send.RegisterDeviceRequest
import com.quaranix.messenger.android.io.network.exceptions.BackendVersionNotSupportedException
import com.quaranix.messenger.android.io.network.exceptions.BadRequestException
import com.quaranix.messenger.android.io.network.exceptions.NotFoundException
import com.quaranix.messenger.android.io.network.exceptions.UnauthorizedException
import com.quaranix.messenger.android.io.network.exceptions.UserBlockedException
import com.quaranix.messenger.android.io.persistence.CoyoDatabase
import com.quaranix.messenger.android.io.persistence.CoyoMemoryDatabase
import com.quaranix.messenger.android.io.network.exceptions.AppUpdateForcedException
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.UUID
import kotlin.coroutines.CoroutineContext

class OnboardingViewModel(
    val sharedPrefsStorage: SessionStore,
    private val interactor: LoginInteractor,
    private val contactsInteractor: ContactsInteractor,
    private val apiInterface: CoyoApiInterface,
    private val schedulerMainThread: Scheduler,
    private val webStorage: WebStorage,
    private val settingsManager: NotificationRepository,
    private val errorHandler: ErrorHandler,
    private val coyoMemoryDatabase: CoyoMemoryDatabase,
    private val coyoDatabase: CoyoDatabase,
    private val dbDispatcher: CoroutineContext,
    private val modelSyncer: ChannelNestedUser,
    private val permissionManager: PermissionManager,
    private val featureManager: FeatureAccess,
    private val translationsRepository: TranslationsRepository,
    private val socialReactionsRepository: ReactionManager,
    private val sharedDataStore: ApiClient,
    private val firebseUtils: ClientConfig
) : BaseViewModel(translationsRepository), CoroutineScope {
    /**
     * Cancelling job stops only coroutines started through this class's own scope; a new
     * SupervisorJob is installed so launch still works afterwards. viewModelScope coroutines are
     * cancelled by the lifecycle library itself.
     */
    override fun onCleared() {
        disposables.clear()
        job.cancel()
        job = SupervisorJob()
    }

    /**
     * A SupervisorJob lets one failed child, such as a database reset, fail without cancelling the
     * other children.
     */
    private var job = SupervisorJob()

    /**
     * Plain launch calls (database reset, web view preload) run on dbDispatcher under job, unlike
     * the viewModelScope launches.
     */
    override val coroutineContext: CoroutineContext
        get() = dbDispatcher + job

    private val disposables = CompositeDisposable()

    val screenState = EventSource<LaunchpadState>()
    val selectedAuthProvider = EventSource<AuthProvider>()
    /**
     * Must stay a MediatorLiveData, because handleError casts it back to one to swap its source.
     */
    var blockedMessage: LiveData<CharSequence> = MediatorLiveData()
    /**
     * The one source feeding blockedMessage at a time, kept so the next block error can detach it.
     */
    private var blockedSource: LiveData<CharSequence>? = null

    val errorMessage = EventSource<Int>()
    val reactionsState = MutableLiveData<List<AuthProvider>>()
    val loadingState = EventSource<Boolean>()
    val dialogState = EventSource<TimelineDatabaseHolder>()

    val textLabel1: LiveData<CharSequence> = translation(2131952414)
    val textLabel2: LiveData<CharSequence> = translation(2131952661)
    val textLabel3: LiveData<CharSequence> = translation(2131952413)
    val textLabel4: LiveData<CharSequence> = translation(2131951716)
    val textLabel5: LiveData<CharSequence> = translation(2131951728)
    val textLabel6: LiveData<CharSequence> = translation(2131951725)
    val textLabel7: LiveData<CharSequence> = translation(2131951715)
    val textLabel8: LiveData<CharSequence> = translation(2131951723)
    val textLabel9: LiveData<CharSequence> = translation(2131951729)
    val textLabel10: LiveData<CharSequence> = translation(2131951730)
    val textLabel11: LiveData<CharSequence> = translation(2131951712)
    val textLabel12: LiveData<CharSequence> = translation(2131952604)
    val textLabel13: LiveData<CharSequence> = translation(2131951713)
    val textLabel14: LiveData<CharSequence> = translation(2131951704)
    val textLabel15: LiveData<CharSequence> = translation(2131951708)
    val textLabel16: LiveData<CharSequence> = translation(2131951707)
    val textLabel17: LiveData<CharSequence> = translation(2131951700)
    val textLabel18: LiveData<CharSequence> = translation(2131951699)
    val textLabel19: LiveData<CharSequence> = translation(2131951718)
    val textLabel20: LiveData<CharSequence> = translation(2131951717)

    /**
     * Picks the first screen; the checks run in order, so a logged-in SSO user without Keycloak
     * gets WELCOME even when a password change is enforced. Only a logged-in user past that check
     * with the flag set gets ENFORCE_PASSWORD_CHANGE.
     */
    init {
        screenState.postValue(when {
            !sharedPrefsStorage.isLoggedIn -> LaunchpadState.WELCOME
            sharedPrefsStorage.isSsoLogin && !sharedPrefsStorage.isKeycloakEnabled -> LaunchpadState.WELCOME
            sharedPrefsStorage.isPasswordChangeEnforced -> LaunchpadState.ENFORCE_PASSWORD_CHANGE
            else -> LaunchpadState.WELCOME
        })
        // Set directly rather than posted, so observers start from NONE and an empty provider
        // list.
        dialogState.value = TimelineDatabaseHolder.NONE
        reactionsState.value = emptyList()
    }

    /**
     * translationsRepository must actually be a ResourceStringProvider, or this cast throws.
     */
    fun updateTranslations(resources: Resources, customTranslationUpdatesCallBack: () -> Unit) {
        (translationsRepository as ResourceStringProvider).updateTranslations(resources, customTranslationUpdatesCallBack)
    }

    fun startWebLogin(authProvider: AuthProvider) {
        val ssoCallbackSupported = sharedPrefsStorage.ssoCallbackSupported
        // "api" when the server supports the SSO callback, otherwise "web"; it is stored before
        // the web login screen opens.
        val apiContext = if (ssoCallbackSupported) "api" else "web"
        sharedPrefsStorage.apiContext = apiContext
        // Web data is cleared in the background; the screen switch below does not wait for it.
        viewModelScope.launch { clearWebData(webStorage) }
        selectedAuthProvider.postValue(authProvider)
        screenState.postValue(LaunchpadState.WEB_LOGIN)
    }

    /**
     * Returns true when the error was shown or consumed, false so the caller can use its own
     * fallback. Types are tested in order and the first match wins; BadRequestException is
     * consumed without any message.
     */
    fun handleError(e: Throwable): Boolean {
        return when (e) {
            is BackendVersionNotSupportedException -> {
                errorMessage.postValue(2131951714)
                true
            }

            is NotFoundException -> {
                errorMessage.postValue(2131952693)
                true
            }

            is AppUpdateForcedException -> {
                dialogState.postValue(TimelineDatabaseHolder.APP_UPDATE)
                true
            }

            is IOException  -> {
                errorMessage.postValue(2131952693)
                true
            }

            is UnauthorizedException -> {
                errorMessage.postValue(2131951724)
                true
            }

            is BadRequestException -> {
                true
            }

            is UserBlockedException -> {
                // Uses the largest non-zero unit: blockedHours 0 and blockedMinutes 5 give the
                // minutes plural with count 5. A missing response, or all three at zero, gives the
                // generic translation.
                val source: LiveData<CharSequence> =
                    when (val forbiddenResponse = e.errorResponse) {
                        null -> translation(2131951726)
                        else -> when {
                            forbiddenResponse.blockedHours > 0 -> pluralTranslation(arrayOf(forbiddenResponse.blockedHours), 2131820544, forbiddenResponse.blockedHours.toInt())
                            forbiddenResponse.blockedMinutes > 0 -> pluralTranslation(arrayOf(forbiddenResponse.blockedMinutes), 2131820545, forbiddenResponse.blockedMinutes.toInt())
                            forbiddenResponse.blockedSeconds > 0 -> pluralTranslation(arrayOf(forbiddenResponse.blockedSeconds), 2131820546, forbiddenResponse.blockedSeconds.toInt())
                            else -> translation(2131951726)
                        }
                    }
                val mediator = blockedMessage as MediatorLiveData<CharSequence>
                // Detaching the old source stops an earlier block message from overwriting the new
                // one.
                blockedSource?.let { mediator.removeSource(it) }
                blockedSource = source
                mediator.addSource(source) { mediator.value = it }

                true
            }

            else -> false
        }
    }

    fun login(callback: (Boolean, Int) -> Unit, username: String, password: String) {
        errorHandler.reset()
        // Clears any earlier error before validation; a blank field then reports failure with a
        // message id and returns before loading starts.
        callback.invoke(false, 0)
        when {
            username.isBlank() || password.isBlank() -> {
                callback.invoke(true, 2131951719)
                return
            }
        }
        loadingState.postValue(true)

        // Reset client id on login
        val clientId = UUID.randomUUID().toString()
        // Every attempt gets a new random client id, even when the login later fails.
        sharedPrefsStorage.clientId = clientId

        featureManager.resetFeatures()

        val authRequest = interactor.syncSession()

        val webLogin = interactor.webLogin(username, password)

        // Single.concat subscribes to the four calls one after another: session sync, web login, a
        // second session sync, then contacts sync. A failure stops the rest and goes to the error
        // branch.
        val prefetch = Single.concat(
            authRequest,
            webLogin,
            interactor.syncSession(),
            contactsInteractor.syncContacts()
        )

        // After all four succeed: device registration, model sync, then the main scheduler for
        // storing the username and calling finishLogin. On failure, loading stops and an unhandled
        // error reports (true, 0).
        val subscribe = prefetch
            .toList()
            .flatMap { registerDevice() }
            .flatMap { modelSyncer.sync() }
            .observeOn(schedulerMainThread)
            .doOnSuccess { sharedPrefsStorage.setUsername(username) }
            .subscribe(
                { finishLogin() },
                { error ->
                    loadingState.postValue(false)
                    if (!handleError(error)) {
                        callback.invoke(true, 0)
                    }
                }
            )
        // Held so onCleared can dispose a login still in flight.
        disposables.add(subscribe)
    }

    /**
     * The end of a login, as the web and single sign-on logins end theirs: the session goes to the
     * shared data store, the settings, reactions and permissions load; then (LoginStateFunction's
     * last step) the forced password change is done with, and the terms of use come first when the
     * server asks for them, else the home screen.
     */
    fun finishLogin() {
        // Settings loading starts before the coroutine, so it runs alongside the permissions load
        // and is joined afterwards.
        val settings = settingsManager.loadSettings()
        socialReactionsRepository.syncReactionsIfEnabled()
        viewModelScope.launch {
            // The session is saved before permissions load, so that load has it available.
            with(sharedPrefsStorage) { sharedDataStore.saveSession(domain, accessToken, csrfToken, cookies, userId, isApiContext) }
            permissionManager.loadPermissions().join()
            settings.join()
            loadingState.postValue(false)
            // Clears the stored forced password change flag once login has finished.
            sharedPrefsStorage.store.getBoolean("enforce_password_change", false).set(false)
            if (sharedPrefsStorage.isTermsRequiredSystemWide && sharedPrefsStorage.shouldAcceptTerms()) {
                screenState.postValue(LaunchpadState.AGREE_TOU)
            } else {
                dialogState.postValue(TimelineDatabaseHolder.HOME)
            }
        }
    }

    /** The user name and password typed into the login form (InputWatcher keeps them current). */
    var username = ""
    var password = ""

    /** True when the server offers login providers, which then replace the single sign-on row. */
    fun hasSsoRegions(): Boolean = !reactionsState.value.isNullOrEmpty()

    /** Logs in with the typed credentials; a refused login shows its message. */
    fun onLoginClicked() {
        // A message id of 0 means nothing to show, so a generic (true, 0) failure posts no error
        // here.
        login({ failed, message -> if (failed && message != 0) errorMessage.postValue(message) }, username, password)
    }

    /**
     * Skipped, yielding Unit, when the push token or the user id is blank, so the login chain
     * still continues. The device name is brand and model joined by a space.
     */
    fun registerDevice(): Single<Unit> {
        val userId = sharedPrefsStorage.userId
        val token = firebseUtils.firebaseToken
        if (token.isBlank() || userId.isBlank()) {
            return Single.just(Unit)
        }
        val deviceName = "${Build.BRAND} ${Build.MODEL}"
        val request = RegisterDeviceRequest(deviceName, token)
        return apiInterface.registerDevice(userId, request).map { Unit }
    }

    fun setDomain(domain: String, cacheDir: File, errorCallback: (Boolean) -> Unit) {
        // Clears the error first; a blank domain reports an error and stops before loading starts.
        errorCallback.invoke(false)
        if (domain.isBlank()) {
            errorCallback.invoke(true)
            return
        }

        val completeDomain = normalizeDomain(domain).lowercase(Locale.US)
        loadingState.postValue(true)
        // Only a changed domain wipes the databases and sync markers; entering the stored domain
        // again keeps local data.
        if (completeDomain != sharedPrefsStorage.domain) {
            // The reset is launched, not awaited, so the domain is stored and settings fetched
            // while it runs.
            launch { resetDatabases(coyoMemoryDatabase, coyoDatabase, dbDispatcher) }
            sharedPrefsStorage.clearSyncMarkers()
        }
        sharedPrefsStorage.setDomain(completeDomain)
        viewModelScope.launch { fetchDomainSettings(apiInterface, sharedPrefsStorage, completeDomain) }
        launch { preloadWebView(cacheDir, webStorage, errorCallback) }
    }

    companion object {
        fun normalizeDomain(domainInput: String): String {
            var domain = domainInput
            if (domain.startsWith("http://", ignoreCase = true)) {
                domain = domain.substring("http://".length)
            } else if (domain.startsWith("https://", ignoreCase = true)) {
                domain = domain.substring("https://".length)
            }
            domain = domain.trim().toString().substringBefore('/')
            // Input that already holds a dot, such as "chat.example.org", is kept as a full host
            // name.
            if (!domain.contains(".")) {
                domain = "$domain.portal.example"
            }
            return domain
        }
    }
}
