package app.feed2

import app.data.FeedSettings
import app.data.NewsItem

/** What FeedMediator's stream carries: an article's feed (its item and settings). No file reads a field of it. */
class Feed(val item: NewsItem?, val settings: FeedSettings?)
