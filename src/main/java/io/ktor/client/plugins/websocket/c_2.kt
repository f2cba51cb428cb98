package io.ktor.client.plugins.websocket

import androidx.arch.core.util.Function
import app.data.ItemUpdateResult
import app.persistence.schema.ItemReaction

/** Maps the rows of a list's query: kind 13 makes a stored timeline item (read with its relations) a like target entry. */
class c_2(val kind: Int) : Function<Any, Any> {
    override fun apply(input: Any): Any = ItemReaction.Entry((input as ItemUpdateResult).item)
}
