package bookmarks

import app.dispatch.StringCallback
import app.reactions2.BookmarkListener

/** The saved bookmarks screen as its rows see it: links and senders tapped in a row. */
interface BookmarkScreenCallbacks : StringCallback, BookmarkListener
