/*
 * A pure helper for the paged message sync: it computes the new stored update-id range from the
 * old range and a fetched page, and touches no storage.
 */
package app.util

import app.data.Cursor2
import app.data.Message

/**
 * The stored range of update ids ([start] to [end], Long.MIN_VALUE while none is stored) widened
 * over a received page of [messages]. A page paged backward (towards older messages) moves the
 * lower end down to its oldest message, or to -1 when it came back empty: nothing older remains.
 * Any page moves the upper end up to its newest message.
 */
fun extendRange(start: Long, end: Long, messages: List<Message>, isBackwardPage: Boolean): Pair<Long, Long> {
    val oldest = messages.minOfOrNull { it.updatedId }
    val newest = messages.maxOfOrNull { it.updatedId }
    val stored = start != Cursor2.NULL.start
    val newStart = when {
        // For example, with 100..200 stored and a backward page of ids 50..80, the start becomes
        // 50 and the end stays 200. An empty backward page gives -1 and leaves the end unchanged.
        isBackwardPage -> if (oldest == null) -1L else if (stored) minOf(start, oldest) else oldest
        // A forward page never lowers a stored start. With nothing stored, the page's oldest id
        // becomes the start, or the start stays unset when the page is empty.
        stored -> start
        else -> oldest ?: start
    }
    val newEnd = if (newest == null) end else maxOf(end, newest)
    return newStart to newEnd
}
