package app.channel2

/** Where the chat scrolls when its messages change. */
enum class ScrollOption { NONE, SCROLL_TO_LAST_MESSAGE }
