package app.comments.subscribe

/** A one-off instruction from a view model to its screen. */
enum class ScreenEvent {
    /** Close the screen. */
    FINISH,
}
