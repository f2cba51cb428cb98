/*
 * Function value that calls g(s_2.e, Unit) on its j_2 receiver; the companion holds one shared
 * instance.
 */
package app.setup

import F1.j_2
import F1.s_2

class ConfigureLambda : (j_2) -> Unit {
    override operator fun invoke(receiver: j_2) {
        with(receiver) {
            g(s_2.e, Unit)
        }
    }

    companion object {
        val instance: (j_2) -> Unit = ConfigureLambda()
    }
}
