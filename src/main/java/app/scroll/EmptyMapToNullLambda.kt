package app.scroll

import kotlin.jvm.internal.Lambda
import restore.RestoreScope

// Returns the source's map, or null when that map is empty.
object EmptyMapToNullLambda : Lambda<Any?>(2), (Any?, Any?) -> Any? {
    override fun invoke(flags: Any?, extras: Any?): Any? {
        flags as RestoreScope?
        val map = (extras as MessageSourceBase).asMap()
        // Callers get null rather than an empty map, so they need only test for null.
        return if (map.isEmpty()) null else map
    }
}
