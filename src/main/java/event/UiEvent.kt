package event

/** A message that a screen's view model sends once, for the screen to show. */
class UiEvent(val message: String)
