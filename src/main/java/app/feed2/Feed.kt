package app.feed2

/** What FeedMediator's stream carries: an article's feed (its item and settings). No file reads a field of it. */
class Feed
