/*
 * Declares one callback only; the interface has no resume counterpart.
 */
package app.feed2

/** A feed tab's page that stops its work (playback, polling) when another tab is selected. */
interface PausableFragment {
    fun onPauseFragment()
}
