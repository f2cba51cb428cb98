/*
 * Lists the server's two API contexts by their URL segment names.
 */
package app.api

/**
 * The API contexts, named as the first path segment of the server's URLs.
 */
enum class AuthType {
    api,
    web,
}
