package app.onboard.sso

import app.errors.ErrorHandler
import app.adapter.ClientConfig
import app.content.TranslationsRepository
import app.continuation.ApiClient
import app.continuation.SessionStore
import app.continuation.SettingsRepository
import app.reactions3.ReactionManager
import app.websocket.ChannelNestedUser as ModelSyncer
import kotlinx.coroutines.rx2.await
import app.websocket.NotificationRepository
import app.websocket.PermissionManager
import android.os.Build
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.api.OnboardApiInterface
import com.quaranix.messenger.android.io.model.send.RegisterDeviceRequest
import com.quaranix.messenger.android.io.network.exceptions.TokenRefreshFailedException
import kotlinx.coroutines.launch
import timber.log.Timber
import java.net.URI

/**
 * [ViewModel] that complete the SSO authentication flow.
 *
 * It does not import the views to perform any action but exposes its results via [MutableLiveData]s that can
 * then be interpreted by the views to render it.
 */
class SsoLoginViewModel(
    // shared preferences storage used to store the app's data
    private val sharedPrefsStorage: SessionStore,
    // onboardApi used to retrieve the user login information from the authorization code
    private val onboardApiInterface: OnboardApiInterface,
    // coyoApi used to retrieve the user's data
    private val coyoApiInterface: CoyoApiInterface,
    // activity error handler
    private val errorHandler: ErrorHandler,
    // Coyo permissions manager
    private val permissionManager: PermissionManager,
    // Settings manager
    private val settingsManager: NotificationRepository,
    // modelSyncer allowing to sync the data model
    private val modelSyncer: ModelSyncer,
    // translations repository used to translate strings
    val translationsRepository: TranslationsRepository,
    // social reactions manager allowing social reactions data to be fetched
    private val socialReactionsRepository: ReactionManager,
    // data store receiving the session
    private val sharedDataStore: ApiClient,
    // provides the Firebase token
    private val firebaseUtils: ClientConfig,
) : ViewModel() {

    val errorMessage: MutableLiveData<Int?> = MutableLiveData()
    val onboardingState = MutableLiveData(SsoState.NONE)

    /**
     * Extract the authorization code and perform the SSO login
     */
    suspend fun handleSsoUri(uri: URI) {
        // get the parameters of the uri
        val queryParams = uri.query.split('&').associate {
            // A pair without '=' gives -1 here, so the key becomes empty and the value is the
            // whole pair; a duplicate key keeps its last value.
            val splitOn = it.indexOf('=')
            if (splitOn < 0) ("" to it) else (it.substring(0, splitOn) to it.substring(splitOn + 1))
        }
        // retrieve the values we need
        val authorizationCode = queryParams["authorization_code"]
        // Only the exact lowercase text "true" counts as success.
        val success = queryParams["success"] == "true"
        val errorCode = queryParams["errorCode"]
        // A missing code is treated as failure even when success is true, and errorCode may be
        // null.
        if (!success || authorizationCode == null) {
            showLoginError(errorCode)
            return
        }
        // authenticate the user through its authorization code
        val tokenAuthenticationResponse = onboardApiInterface.authCodeLogin(authorizationCode, "authorization_code")
        // A failed token call is reported with a message that matches no known code, so the
        // unspecified error is shown.
        if (!tokenAuthenticationResponse.isSuccessful) {
            showLoginError("Error while fetching token: ${tokenAuthenticationResponse.code()}: ${tokenAuthenticationResponse.message()}")
            return
        }
        val tokenResponse = tokenAuthenticationResponse.body()
        if (tokenResponse == null) {
            showLoginError("Didn't receive any access/refresh token")
            return
        }
        //STore the token of the user
        val accessToken = tokenResponse.access_token
        // The tokens and the logged-in flag are written before users/me is called, so a later
        // failure leaves them stored.
        sharedPrefsStorage.setAccessToken(accessToken)
        sharedPrefsStorage.setRefreshToken(tokenResponse.refresh_token)
        sharedPrefsStorage.setLoggedIn(true)
        sharedPrefsStorage.store.getBoolean("sso_login", false).set(true)
        // store the session in the shared data store
        viewModelScope.launch {
            (sharedDataStore as SettingsRepository).saveSession(
                sharedPrefsStorage.domain,
                sharedPrefsStorage.accessToken,
                sharedPrefsStorage.csrfToken,
                sharedPrefsStorage.cookies,
                sharedPrefsStorage.userId,
                sharedPrefsStorage.isApiContext
            )
        }
        // continue and complete the login process with the coyo data
        completeLogin()
    }

    /**
     * Every failure posts an error message resource and then moves the state to ONBOARDING, which
     * the observer turns into a fresh onboarding task.
     */
    fun showLoginError(errorCode: String?) {
        Timber.w("Login failed: $errorCode")
        errorMessage.postValue(
            when (errorCode) {
                "SSO_LOGIN_DENIED" -> R.string.error_sso_login_denied
                "SSO_USER_NOT_FOUND" -> R.string.error_sso_user_not_found
                else -> R.string.error_sso_unspecified
            }
        )
        // display and log the exception
        errorHandler.handle(TokenRefreshFailedException)
        // send the user back to onboarding
        onboardingState.postValue(SsoState.ONBOARDING)
    }

    /**
     * Each step must succeed before the state becomes PROCEED; any failure stops at showLoginError
     * without reaching the later loads.
     */
    suspend fun completeLogin() {
        // get the user's ID
        val meResponse = coyoApiInterface.me()
        val personalInfo = meResponse.body()
        if (!meResponse.isSuccessful || personalInfo == null) {
            showLoginError("Couldn't fetch users/me")
            return
        }
        val userId = personalInfo.id
        // The id is stored first because device registration reads it back from storage.
        sharedPrefsStorage.setUserId(userId)
        // register the device, unless running test automation
        if (System.getProperty("is_testAutomation", "false") != "true") {
            val storedUserId = sharedPrefsStorage.userId
            // get the Firebase token to be used by FCM
            val fcmToken = firebaseUtils.getFcmToken()
            // only register when both the token and the user ID are present
            val deviceRegisterResponse = if (fcmToken.isNotBlank() && storedUserId.isNotBlank()) {
                coyoApiInterface.registerDeviceAsync(
                    storedUserId, RegisterDeviceRequest(
                        "${Build.BRAND} ${Build.MODEL}",
                        fcmToken
                    )
                )
            } else {
                // A blank token or user id yields null, which the check below treats the same as a
                // failed call.
                null
            }
            // if the call was not successful, cancel the login process
            if (deviceRegisterResponse?.isSuccessful != true) {
                showLoginError("Couldn't register @Firebase")
                return
            }
        }
        // sync the data model
        modelSyncer.sync().await()
        // load the user's settings
        settingsManager.loadSettings().join()
        // load the user's social reactions
        socialReactionsRepository.syncReactionsIfEnabled()
        // load the permissions and wait until they are reloaded
        permissionManager.loadPermissions { }
        // PROCEED is only posted after the reload finishes, so the splash screen sees loaded
        // permissions.
        permissionManager.reloadPermissions().join()
        onboardingState.postValue(SsoState.PROCEED)
    }
}
