/*
 * Copies the signed-in user's account data from the server into the session store, using the API
 * client, store and error handler that the given PermissionManager supplies. The `me()` request
 * runs inside BaseRequest, and a successful, non-null body is written field by field into the
 * store. A required password change is then raised as HasToChangePasswordException. Every failure
 * except coroutine cancellation, that exception included, goes to `errorHandler` rather than to
 * the caller.
 */
package app.websocket

import app.logging.Logger2
import app.model.response.ContactResponse
import app.network.BaseRequest
import com.quaranix.messenger.android.io.network.UnsuccessfulRequestException
import com.quaranix.messenger.android.io.network.exceptions.HasToChangePasswordException
import java.util.Collections
import kotlinx.coroutines.CancellationException

internal class LoadTenantSettings(private val onboardingScope: PermissionManager) {

    suspend operator fun invoke(): Unit = with(onboardingScope) {
        if (!sharedPrefsStorage.isLoggedIn) {
            // Nothing is requested while logged out, so no error is reported either.
            return
        }

        try {
            val apiResponse = BaseRequest {
                apiInterface.me()
                    .also {
                        val accountInfo = it.raw()
                        if (!accountInfo.isSuccessful) {
                            val message = "updatePermissionsResponse: ${accountInfo.message}"
                            Logger2.error(message)
                            // A non-successful raw response is logged with its message and turned
                            // into an exception, which the Throwable catch below passes to the
                            // error handler.
                            throw UnsuccessfulRequestException
                        }
                    }
            }

            if (apiResponse.isSuccessful) {
                val user = apiResponse.body() as ContactResponse?

                if (user != null) {
                    sharedPrefsStorage.apply {
                        setUserId(user.id)
                        // Any value other than "ACCEPTED", including null, marks the terms as
                        // still to be agreed.
                        setHasToAgreeTerms(user.termsAcceptance != "ACCEPTED")
                        with(store) {
                            getString(
                                "key_content_language",
                                ""
                            ).set(user.language)
                            // A null tenant is stored as an empty string rather than left
                            // unchanged.
                            getString("key_tenant", "").set(user.tenant ?: "")
                            getStringSet("global_permissions", Collections.emptySet())
                                .set(user.globalPermissions.toSet())
                            getBoolean("enforce_password_change", false)
                                .set(user.temporaryPassword == true)
                            // A null slug removes the stored key instead of writing an empty
                            // value.
                            if (user.slug == null)
                                getString("slug", "")
                                    .delete()
                            else
                                getString("slug", "")
                                    .set(user.slug)
                            if (isPasswordChangeEnforced) {
                                if (!isSsoLogin || isKeycloakEnabled) {
                                    // This is thrown inside the try, so it reaches
                                    // `errorHandler.handle` and not the caller.
                                    throw HasToChangePasswordException()
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: CancellationException) {
            // Rethrown so that cancellation still stops the coroutine instead of being reported as
            // an error.
            throw e
        } catch (e: Throwable) {
            errorHandler.handle(e)
        }
    }

}
