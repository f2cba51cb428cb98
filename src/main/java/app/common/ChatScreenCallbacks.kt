package app.common

/** A chat screen, as its input box sees it. */
interface ChatScreenCallbacks
