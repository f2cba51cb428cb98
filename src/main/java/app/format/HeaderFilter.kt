/*
 * Forwards a header name and value to next after reshaping the value by kind. Kinds 0 and 1 pass a
 * Boolean on unchanged, kind 2 hands a list to StringValuesKt.a, and any other kind flattens a
 * list of strings before forwarding.
 */
package app.format

import io.ktor.util.StringValuesKt

class HeaderFilter(private val next: (String, Any?) -> Unit, private val kind: Int) : (String, Any?) -> Any? {

    override operator fun invoke(p1: String, p2: Any?): Any? {

        when (kind) {
            0 -> {
                    // A non-Boolean value, including null, fails this cast with an exception.
                    p2 as Boolean
                    next(p1, p2)
                }
            1 -> {
                p2 as Boolean
                next(p1, p2)
            }
            2 -> {
                p2 as List<Any?>
                return StringValuesKt.a(next, p1, p2)
            }
            else -> {
               p2 as List<String>
                // Content-Length and Content-Type are dropped entirely and next is not called for
                // them.
                if (p1 != "Content-Length" && p1 != "Content-Type") {
                    // Names in wc.l.a get one next call per value; any other name gets one call
                    // with values joined, e.g. [a, b] gives "a; b" for Cookie and "a,b" otherwise.
                    if (p1 in wc.l.a) {
                        p2.forEach { value -> next(p1, value) }
                    } else {
                        next(p1, p2.joinToString(
                            if (p1 == "Cookie") "; " else ","
                        ))
                    }
                }
            }
        }
        return Unit
    }
}
