/*
 * The three outcomes a join or leave request reports.
 */
package app.content

/** The outcome of a join or leave request for a community. */
enum class JoinStatus {
    SUCCESS,
    FAILED,
    /** The server refused the change (HTTP 400), such as the last admin leaving. */
    NOT_ALLOWED,
}
