/*
 * Base for Authorization header values. Subclasses render the string, and toString returns the
 * same string.
 */
package http.auth

/**
 * A parsed Authorization header value: its scheme and what follows it.
 */
abstract class AuthorizationHeader(val authScheme: String) {
    /** The header value as it is sent. */
    abstract fun render(): String

    override fun toString(): String = render()
}
