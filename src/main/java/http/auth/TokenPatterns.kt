/*
 * Holds the regular expression that matches a token68 credential.
 */
package http.auth

/**
 * The token68 syntax of RFC 7235: letters, digits and -._~+/ followed by any '=' padding.
 */
object TokenPatterns {
    val token68Pattern = Regex("[a-zA-Z0-9\\-._~+/]+=*")
}
