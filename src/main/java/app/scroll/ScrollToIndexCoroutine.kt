/*
 * Scrolls the list state to index by running a ScrollToIndexBlock at default mutation priority,
 * suspending until scroll returns.
 */
package app.scroll

import lazylist.ScrollToIndexBlock
import mutation.MutationPriority

suspend fun scrollToIndexCoroutine(state: ScrollState, index: Int) {
    val item = state.layoutInfo.listState
    val preScroll = ScrollToIndexBlock(
        item,
        index,
        null
    )
    item.scroll(
        MutationPriority.Default,
        preScroll
    )
}
