/*
 * Holds an auth scheme with a single token68 blob, rejects a blob that fails the pattern, and
 * renders "scheme blob".
 */
package http.auth

import io.ktor.http.parsing.ParseException
import io.ktor.util.Hash

/**
 * Represents authorization header in form: `Authorization: BearerToken sdfs454sDf==`
 */
public class Token68Authorization(authScheme: String, val blob: String) : AuthorizationHeader(authScheme) {
    init {
        if (!TokenPatterns.token68Pattern.matches(blob)) {
            throw ParseException("Invalid blob value: it should be token68")
        }
    }

    override fun render(): String = "$authScheme $blob"

    override fun equals(other: Any?): Boolean {
        if (other !is Token68Authorization) {
            return false
        }
        // Both scheme and blob compare ignoring case, and hashCode lowercases both to stay
        // consistent with this.
        return other.authScheme.equals(authScheme, ignoreCase = true) && other.blob.equals(blob, ignoreCase = true)
    }

    override fun hashCode(): Int {
        return Hash.combine(authScheme.lowercase(), blob.lowercase())
    }
}
