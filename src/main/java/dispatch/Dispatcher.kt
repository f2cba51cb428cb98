package dispatch

/**
 * The app graph's dispatcher (dispatcherProvider), injected into CreatePollOrKudosActivity and
 * fetched for TimelineDetailsActivity; no file calls a member.
 */
class Dispatcher
