/*
 * Runs a deferred action chosen by kind: kind 0 passes the negated flag to a boolean callback, and
 * any other kind treats target as an h_2 and builds a timeout report naming a reader or writer
 * connection.
 */
package app.format

import android.database.SQLException
import app.data2.h_2

class DeferredAction(private val flag: Boolean, private val kind: Int, private val target: Any?) : () -> Any? {

    override operator fun invoke(): Any? = when (kind) {
        // The callback gets !flag, so a stored true is delivered as false.
        0 -> { (target as (Boolean) -> Unit).invoke(!flag); Unit }
        else -> invoke(target as h_2, flag)
    }

    /**
     * The report text comes first, then whatever pool.i.d and pool.e.d append into the same
     * builder, under the writer and reader headings in that order.
     */
    private fun invoke(pool: h_2, tag: Boolean) {
        val sb = StringBuilder().apply {
            append("Timed out attempting to acquire a ")
            append(if (tag) "reader" else "writer")
            append(" connection.")
            append("\n\nWriter pool:\n")
            pool.i.d(this)

            append("Reader pool:")
            append('\n')
            pool.e.d(this)
        }.toString()
        try {
            Ec.i_2.q(5, sb)
            throw NullPointerException()
        } catch(t: SQLException) {
            t.printStackTrace()
        }
    }

}
