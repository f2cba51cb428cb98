/*
 * Paging mapper that casts each row to ItemUpdateResult and wraps its item in an
 * ItemReaction.Entry. Any other input throws ClassCastException.
 */
package app.reactions2

import androidx.arch.core.util.Function
import app.data.ItemUpdateResult
import app.persistence.schema.ItemReaction

/** Maps the rows of a list's query: makes a stored timeline item (read with its relations) a like target entry. */
class ItemReactionEntryMapper : Function<Any, Any> {
    override fun apply(input: Any): Any = ItemReaction.Entry((input as ItemUpdateResult).item)
}
