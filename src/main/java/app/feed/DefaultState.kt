package app.feed

/**
 * The shared default state that `Defaults.INSTANCE` holds; no file reads a member of it, so it has none.
 */
class DefaultState
