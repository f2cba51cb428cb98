/*
 * Formats one auth-header parameter as name=value, encoding the value by the header's chosen rule.
 */
package app.dispatch

import http.auth.ParameterizedAuthorization
import io.ktor.http.HeaderValueParam
import io.ktor.http.auth.HeaderValueEncoding
import io.ktor.http.encodeURLParameter
import io.ktor.http.escapeIfNeeded
import io.ktor.http.quote

/**
 * Renders one parameter of a [ParameterizedAuthorization] as `name=value`, the value written in
 * the header's encoding.
 */
class ActionDispatcher(val header: ParameterizedAuthorization, val encoding: HeaderValueEncoding) : (HeaderValueParam) -> CharSequence {
    override fun invoke(parameter: HeaderValueParam): CharSequence {
        // The when covers every HeaderValueEncoding constant, so a new constant fails compilation
        // until it is handled here.
        val value = when (encoding) {
            HeaderValueEncoding.QUOTED_WHEN_REQUIRED -> parameter.value.escapeIfNeeded()
            HeaderValueEncoding.QUOTED_ALWAYS -> parameter.value.quote()
            // URI_ENCODE percent-encodes the value, so a b becomes a%20b.
            HeaderValueEncoding.URI_ENCODE -> parameter.value.encodeURLParameter()
        }
        // The name is written unchanged.
        return "${parameter.name}=$value"
    }
}
