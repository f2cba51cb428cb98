/*
 * Enumerates the error codes that the server's error body may carry.
 */
package app.model.response

/**
 * Error code in the server's error body; MESSENGER_VERSION_OUTDATED makes the app ask for an update.
 */
enum class ErrorStatus {
    MESSENGER_VERSION_OUTDATED
}
