/*
 * Sends a refresh request to the token endpoint under the executor's base URL. Ktor's submitForm
 * posts the grant type and refresh token as a URL-encoded form body, and the raw response comes
 * back to the caller without any check here.
 */
package app.form

import app.api.BaseRequest
import app.continuation.ApiClient
import io.ktor.client.HttpClient
import io.ktor.client.request.forms.submitForm
import io.ktor.client.statement.HttpResponse
import io.ktor.http.parameters

/**
 * Client of the server's OAuth token endpoint. The caller reads the response's status and its
 * TokenResponse body.
 */
class OAuthTokenClient(
    override val httpClient: HttpClient,
    override val executor: ApiClient,
) : BaseRequest() {

    suspend fun requestToken(grantType: String, refreshToken: String): HttpResponse =
        httpClient.submitForm(
            url = normalizeUrl("${executor.getBaseUrl()}/api/oauth/token"),
            formParameters = parameters {
                append("grant_type", grantType)
                append("refresh_token", refreshToken)
            },
        )
}
