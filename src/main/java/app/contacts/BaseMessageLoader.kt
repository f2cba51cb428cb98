/*
 * Holds one enum, the three states of a single request.
 */
package app.contacts

/**
 * Progress of a request of [ChannelViewModel] or the documents screen: NONE before and between
 * requests, LOADING while one runs, DONE once it has finished.
 */
enum class BaseMessageLoader {
    NONE,
    LOADING,
    DONE,
}
