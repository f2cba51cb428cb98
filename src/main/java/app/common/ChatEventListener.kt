package app.common

/** A chat screen, as the views of its messages see it. */
interface ChatEventListener
