/*
 * Logs that a screen's translations were reloaded, tagged with a fixed kind.
 */
package handlers

import app.logging.Logger2

/** Runs once a screen's translations are reloaded; [kind] 25 is the home screen, which logs it. */
class ResourceCallback(private val kind: Int) : () -> Unit {

    override fun invoke() {
        // Logs every kind alike; only the number in the message differs.
        Logger2.log("Translations updated ($kind)")
    }
}
