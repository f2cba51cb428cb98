/*
 * Turns each timeline entry into an ItemReaction row and records the row in the
 * TimelineViewModel's item cache under the entry's id.
 */
package app.websocket

import androidx.arch.core.util.Function
import app.persistence.schema.ItemReaction
import app.reactions2.TimelineViewModel

/** Maps a list's entries for its view model: kind 28 makes a timeline entry a row and keeps it in the model's cache by id. */
class ItemTransform(val viewModel: Any, val kind: Int) : Function<Any, Any> {
    override fun apply(input: Any): Any {
        // Only ItemReaction.Entry inputs and a TimelineViewModel viewModel are accepted. Anything
        // else fails the cast with a ClassCastException.
        val entry = input as ItemReaction.Entry
        return ItemReaction(entry).also { (viewModel as TimelineViewModel).itemCache[entry.id] = it }
    }
}
