/*
 * A suspending call that fetches a CSRF token and stores it, or an empty string when the service
 * returns none. It then saves the full session snapshot from the owner's prefs storage.
 */
package app.network.interceptors

import app.form.GlobalSearchApi

class FetchTokenCoroutine(private val owner: BaseMessageLoader, private val tokenService: GlobalSearchApi) {
    suspend operator fun invoke() {
        val prefsStorage = owner.prefsStorage
        try {
            val csrfToken = tokenService.fetchCsrfToken()
            prefsStorage.setCsrfToken(csrfToken?.token ?: "")

            owner.sharedDataStore.saveSession(
                domain = prefsStorage.domain,
                accessToken = prefsStorage.accessToken,
                csrfToken = prefsStorage.csrfToken,
                cookies = prefsStorage.cookies,
                userId = prefsStorage.userId,
                apiContext = prefsStorage.isApiContext,
            )
        } catch (e: Exception) {
            // Failures from the fetch or the save are reported, not rethrown. If the fetch throws,
            // the stored token is left unchanged.
            owner.errorHandler.report(e)
        }
    }
}
