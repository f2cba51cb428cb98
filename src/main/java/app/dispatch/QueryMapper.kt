/*
 * A single function object whose behaviour is chosen by `kind`. That lets it be passed as a map or
 * filter lambda. Kinds 1 to 3 clean search terms and build LIKE clauses, and kind 4 wraps a
 * `Contact` in a `ContactItem`. Kinds 11 and 12 build stream objects, 13 to 23 format strings and
 * pairs, and 24 onward test single characters. A value of the wrong type for its kind throws a
 * `ClassCastException`.
 */
package app.dispatch

import app.data.Contact
import app.data.ContactItem
import app.reactions.ReactionUiUtils
import io.ktor.util.internal.LockFreeLinkedListHead
import kotlinx.serialization.json.JsonBuilder
import java.util.concurrent.TimeUnit

class QueryMapper(val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> return Unit
            1 -> { return (value as String).trim().toString() }
            // True for non-blank text, so using this as a filter drops empty terms.
            2 -> { return !(value as String).isBlank() }
            3 -> {
                // double quotes are doubled so the term stays inside the quoted LIKE pattern
                val q = (value as String).replace("\"", "\"\"")
                val sb = StringBuilder()
                // The term may appear anywhere in any of the four columns; ab"c becomes
                // ((displayName LIKE "%ab""c%") OR (jobTitle LIKE "%ab""c%") OR …).
                sb.append("((displayName LIKE \"%")
                sb.append(q)
                sb.append("%\") OR (jobTitle LIKE \"%")
                sb.append(q)
                sb.append("%\") OR (department LIKE \"%")
                sb.append(q)
                sb.append("%\") OR (slug LIKE \"%")
                sb.append(q)
                sb.append("%\"))")
                return sb.toString()
            }
            4 -> { return ContactItem(value as Contact) }
            5 -> { return (value as Sequence<*>).iterator() }
            6 -> return value
            7 -> return value == null
            8 -> return LockFreeLinkedListHead()
            9 -> return value
            10 -> { return (value as CharSequence).toString() }
            11 -> {
                val unit = TimeUnit.SECONDS
                // maps every error to a retry timer (flat-map with the default buffer size)
                val errors = value as cd.c_2
                val mapper = ScopedComponent(QueryMapper(12), 18)
                val bufferSize = cd.c_2.e
                kd.b_2.c(bufferSize, "maxConcurrency")
                kd.b_2.c(bufferSize, "bufferSize")
                // An `ld.f_2` source is read once through `call()`: null gives `od.s_2.i`,
                // otherwise `od.Y_2` gets the item and the mapper; any other source goes to
                // `od.v_2`, with the buffer size used for both limits.
                return if (errors is ld.f_2) {
                    val item = errors.call()
                    if (item == null) od.s_2.i else od.Y_2(0, item, mapper)
                } else {
                    od.v_2(errors, mapper, bufferSize, bufferSize)
                }
            }
            12 -> {
                val unit = TimeUnit.SECONDS
                val root = value as Throwable
                val scheduler: cd.o_2 = Dd.f_2.b
                kd.b_2.b(unit, "unit is null")
                kd.b_2.b(scheduler, "scheduler is null")
                // max(0, 2) is always 2; that value and the scheduler are passed to `od.a0_2`.
                return od.a0_2(Math.max(0L, 2L), scheduler)
            }
            13 -> {
                val entry = value as Map.Entry<*, *>
                // An entry "a" to 1 becomes "a -$- 1".
                return (entry.key as String) + " -$- " + entry.value
            }
            // Keeps the text before the first ';', or the whole string if there is none, so
            // "text/html; charset=utf-8" gives "text/html".
            14 -> { return (value as String).substringBefore(";") }
            15 -> {
                val js = value as JsonBuilder
                // Changes the builder in place and returns `Unit`, so it suits use as a JSON
                // configuration block.
                js.ignoreUnknownKeys = true
                js.prettyPrint = true
                js.isLenient = true
                return Unit
            }
            16 -> { return (value as String).substringBefore(";") }
            17 -> { return ReactionUiUtils.isUrlSafeChar(value as Char) }
            18 -> { return ReactionUiUtils.isUnescapedChar(value as Char) }
            19 -> { return ReactionUiUtils.isUnescapedChar(value as Char) }
            20 -> { return ReactionUiUtils.isUrlSafeChar(value as Char) }
            21 -> {
                val m = value as MatchResult
                // Group 2 is the key and group 4 the value; a group that did not match becomes "".
                val key = m.groups[2]?.value ?: ""
                val vv = m.groups[4]?.value ?: ""
                return key to vv
            }
            22 -> {
                @Suppress("UNCHECKED_CAST")
                val p = value as Pair<Any?, Any?>
                val vv = p.component2() as String
                // "\"x\"" becomes x; a lone quote character passes the check but is left as it is,
                // because `removeSurrounding` needs at least two characters.
                if (vv.startsWith("\"") && vv.endsWith("\"")) {
                    return p.copy(second = vv.removeSurrounding("\""))
                }
                return value
            }
            23 -> {
                val p = value as Pair<*, *>
                val k = p.component1() as String
                val v = p.component2()
                // A pair with a null value gives just the key; otherwise key=value.
                if (v == null) return k
                return "$k=$v"
            }
            // Kinds 24 to 28 test for separator characters: '-' for 24 and 25, 'T' or 't' for 26,
            // ':' for 27 and 28.
            24 -> return (value as Char) == '-'
            25 -> return (value as Char) == '-'
            26 -> {
                val c = value as Char
                return c == 'T' || c == 't'
            }
            27 -> return (value as Char) == ':'
            28 -> return (value as Char) == ':'
            else -> {
                // Any kind not listed above, negative ones included, tests for an ASCII digit.
                val c = value as Char
                return c in '0'..'9'
            }
        }
    }
}
