package app.feed2

/** Hilt's injector interface of MediaPlaybackService: the service component implements it. */
interface MediaPlaybackServiceInjector
