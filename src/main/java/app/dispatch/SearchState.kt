/*
 * A one-value enum; NONE is the only state there is.
 */
package app.dispatch

/** The state of the channel search (ChannelSearchViewModel.state2); it starts as NONE. */
enum class SearchState {
    NONE,
}
