/*
 * Two session-wide kinds, which ErrorHandler.report logs.
 */
package app.errors

/** Session-wide failures that the network layer reports to the error handler. */
enum class ErrorKind {
    UNAUTHORIZED,
    SERVER_MAINTENANCE,
}
