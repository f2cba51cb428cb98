/*
 * Bundles three unrelated one-argument actions behind Function1. Whichever constructor is used
 * sets role and fills domain1, domain2 and the long field, and invoke casts them back to that
 * role's types. Role 0 reposts a DispatchRunnable on a Handler, role 1 runs one SQL statement on
 * the DbConnection passed to invoke, and role 2 copies a ByteBuffer passed to invoke into a
 * channel without going past a byte budget whose running total is kept in a shared Ref.LongRef.
 */
package app.camera

import android.os.Handler
import database.DbConnection
import kotlin.jvm.internal.Ref
import java.nio.ByteBuffer
import java.nio.channels.WritableByteChannel

class ActionFunction : Function1<Any?, Unit> {
    val role: Int
    val domain1: Any
    /**
     * Serves as the post delay in milliseconds for role 0, as the first SQL parameter for role 1,
     * and as the total byte budget for role 2.
     */
    val relaxationTimeSinceLastScheduledTask: Long
    val domain2: Any

    constructor(relaxationTimeSinceLastScheduledTask: Long, sql: String, args: ArrayList<String>) {
        role = 1
        domain1 = sql
        this.relaxationTimeSinceLastScheduledTask = relaxationTimeSinceLastScheduledTask
        domain2 = args
    }

    constructor(relaxationTimeSinceLastScheduledTask: Long, written: Ref.LongRef, channel: WritableByteChannel) {
        role = 2
        this.relaxationTimeSinceLastScheduledTask = relaxationTimeSinceLastScheduledTask
        domain1 = written
        domain2 = channel
    }

    constructor(handler: Handler, runnable: DispatchRunnable, relaxationTimeSinceLastScheduledTask: Long) {
        role = 0
        domain1 = handler
        domain2 = runnable
        this.relaxationTimeSinceLastScheduledTask = relaxationTimeSinceLastScheduledTask
    }

    override fun invoke(value: Any?) {
        when (role) {
            0 -> {
                val handler = domain1 as Handler
                val runnable = domain2 as DispatchRunnable

                // Removing first means a burst of calls leaves one pending post, which runs the
                // delay after the last call.
                handler.removeCallbacks(runnable)
                handler.postDelayed(runnable, relaxationTimeSinceLastScheduledTask)
            }

            1 -> {
                val sql = domain1 as String
                val args = domain2 as ArrayList<*>
                val connection = value as DbConnection
                val statement = connection.prepare(sql)
                try {
                    // SQL parameter indexes start at 1. The long always takes the first one, so
                    // args fill the following placeholders in order.
                    statement.bindLong(1, relaxationTimeSinceLastScheduledTask)
                    var index = 2
                    for (arg in args) {
                        statement.bindText(index, arg as String)
                        index++
                    }
                    statement.step()
                } finally {
                    statement.close()
                }
            }

            else -> {
                val written = domain1 as Ref.LongRef
                val dst = domain2 as WritableByteChannel
                val src = value as ByteBuffer
                // Example: a budget of 100 with 90 already written and 25 bytes remaining in src
                // gives rem 10, so only 10 bytes go out and 15 stay in src after its new position.
                val rem = (relaxationTimeSinceLastScheduledTask - written.element)
                if (rem < src.remaining()) {
                    // write only up to the remaining byte budget
                    val oldLimit = src.limit()
                    src.limit(src.position() + rem.toInt())
                    // A channel may accept fewer bytes than offered, so writes repeat until the
                    // shortened window is empty.
                    while (src.hasRemaining()) dst.write(src)
                    src.limit(oldLimit)
                    written.element += rem
                } else {
                    var written2 = 0L
                    while (src.hasRemaining()) written2 += dst.write(src)
                    written.element += written2
                }
            }
        }
    }
}
