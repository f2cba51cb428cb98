/*
 * Three plain constants with no fields; each ordinal follows declaration order.
 */
package weblogin

/**
 * Where the web login stands: the login page is shown, the session is being set up, or the user
 * is logged in.
 */
enum class LoginType {
    LOGIN,
    PROGRESS,
    LOGIN_SUCCEEDED,
}
