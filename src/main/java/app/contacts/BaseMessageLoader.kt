package app.contacts

/**
 * Progress of a channel request of [ChannelViewModel]: NONE before and between requests, DONE once
 * one has finished.
 */
enum class BaseMessageLoader {
    NONE,
    DONE,
}
