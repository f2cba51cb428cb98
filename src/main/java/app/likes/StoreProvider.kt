/*
 * A no-argument function whose result depends on index: 0 returns what the held OwnerProducer
 * yields, and any other index casts the held value to c_2 and returns the call below. A value of
 * the wrong type throws ClassCastException.
 */
package app.likes

import V1.c_2
import app.owners.OwnerProducer
import kotlin.jvm.internal.Lambda

class StoreProvider(private val get: Any?, private val index: Int) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        return when (this.index) {
            0 -> run {
                (this.get as OwnerProducer).invoke()
            }
            else -> run {
                val p0 = this.get as c_2
                p0.g0(androidx.compose.material.a.b)
            }
        }
    }
}
