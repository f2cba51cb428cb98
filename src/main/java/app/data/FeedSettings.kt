package app.data

/** The settings of the feed an article is shown in; FeedMediator keeps the latest. No file reads a field of it. */
class FeedSettings
