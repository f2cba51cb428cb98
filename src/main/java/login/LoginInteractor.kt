/*
 * Runs the password login as Rx Singles. It fetches and stores the CSRF token, signs in with the
 * credentials and checks the response code, then hands over to the contacts interactor to load the
 * signed-in user. webLogin stores the web API context before it builds the call.
 */
package login

import app.contacts.ContactsInteractor
import app.continuation.SessionStore
import app.model.response.ContactResponse
import com.quaranix.messenger.android.io.api.OnboardApiInterface
import com.quaranix.messenger.android.io.network.UnsuccessfulRequestException
import com.quaranix.messenger.android.io.network.exceptions.UnauthorizedException
import io.reactivex.Single
import java.io.IOException
import java.net.HttpURLConnection

/**
 * The password login: a web session that the server keeps by its cookie, with the CSRF token the
 * interceptors send along (CookieSyncInterceptor).
 */
class LoginInteractor(
    private val onboardApiInterface: OnboardApiInterface,
    private val contactsInteractor: ContactsInteractor,
    private val sharedPrefsStorage: SessionStore,
) {
    /**
     * Stores the CSRF token of the current session. Without a session (before the login) the
     * server has none, and an empty token is stored, as the web login does.
     */
    fun syncSession(): Single<String> = onboardApiInterface.getCsrfToken().map { response ->
        (response.body()?.token ?: "").also { sharedPrefsStorage.setCsrfToken(it) }
    }

    /**
     * Signs in with the credentials in the web context, whose cookie the interceptors keep, and
     * loads the signed-in user. Refused credentials fail with [UnauthorizedException].
     */
    fun webLogin(username: String, password: String): Single<ContactResponse> {
        // This runs when webLogin is called, not on subscribe, and the context stays set even if
        // the login fails.
        sharedPrefsStorage.apiContext = "web"
        return onboardApiInterface.login(username, password).flatMap { response ->
            when {
                // 401 is checked first, so refused credentials give UnauthorizedException rather
                // than the generic failure.
                response.code() == HttpURLConnection.HTTP_UNAUTHORIZED -> Single.error(UnauthorizedException())
                // The interceptors answer a call that found no server (a wrong domain) with code 999.
                response.code() == NO_CONNECTION -> Single.error(IOException(response.message()))
                // Any other non-2xx code, for example 500, fails with
                // UnsuccessfulRequestException.
                !response.isSuccessful -> Single.error(UnsuccessfulRequestException)
                else -> {
                    // The Single's result is the loaded user, not the login response.
                    sharedPrefsStorage.setLoggedIn(true)
                    contactsInteractor.loadCurrentUser()
                }
            }
        }
    }

    private companion object {
        const val NO_CONNECTION = 999
    }
}
