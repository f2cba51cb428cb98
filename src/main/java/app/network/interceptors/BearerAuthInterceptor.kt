/*
 * Adds a bearer token to requests outside the web context, but only when the request's host is the
 * stored session domain or a subdomain of it; in the web context, requests pass through untouched.
 */
package app.network.interceptors

import app.continuation.SessionStore
import okhttp3.Interceptor
import okhttp3.Response

class BearerAuthInterceptor(private val sharedPrefsStorage: SessionStore) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (sharedPrefsStorage.isWebContext) {
            return chain.proceed(request)
        } else {
            val builder = request.newBuilder()

            val token = sharedPrefsStorage.accessToken
            if (isSessionHost(request.url.host, sharedPrefsStorage.domain) &&
                token != null
            ) {
                // header() replaces any Authorization header the caller set, and a null token
                // leaves the request unchanged.
                builder.header("Authorization", String.format("Bearer %s", token))
            }

            return chain.proceed(builder.build())
        }
    }

    private fun isSessionHost(host: String, domainSetting: String): Boolean {
        // A domain setting that names a scheme and port (a server on this machine) counts by its host.
        val domain = domainSetting.substringAfter("://").substringBefore('/').substringBefore(':')
        if (domain.isBlank()) return false
        return host.equals(domain, ignoreCase = true) ||
            host.endsWith(".$domain", ignoreCase = true)
    }
}
