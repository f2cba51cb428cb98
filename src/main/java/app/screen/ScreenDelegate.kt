/*
 * Holds the screen only through a weak reference, so keeping this delegate does not stop the
 * screen from being garbage collected; bind just returns Unit.
 */
package app.screen

import java.lang.ref.WeakReference

/**
 * What a screen (the event details activity, the timeline details fragment) binds once its views
 * exist; it holds the screen weakly. No file of the first commit shows what binding does, so
 * [bind] changes nothing yet.
 */
class ScreenDelegate(private val screen: WeakReference<out Any>) {
    fun bind() = Unit
}
