package app.feed2

// The value types of NewsViewModel's state fields; no file reads a member of them beyond these.

/** A value that a screen takes once from a live-data stream. */
class Event<T>(val content: T)

/** A blog article chosen in the news list. */
class BlogEntry

/** The news list's two flags: items shown, search open (NewsViewModel.updateFlags). */
data class ScopedComponent(val items: Boolean, val search: Boolean)

/** What the article's widgets load for it. */
class Attachment
