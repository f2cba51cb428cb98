/*
 * A UI node that reports list scrolling to semantics. applySemantics marks the node as a container
 * and adds key-to-index lookup and the axis range for its orientation. It also adds an optional
 * scroll-to-index action, a page action and a collection shape. The ranges are built once at init
 * from ScrollOffsetLambda objects, which read layoutInfo only when called.
 */
package app.scroll

import layout.Axis
import lazylist.ListSemanticState
import semantics.ActionEntry
import semantics.ActionKeys
import semantics.AxisRange
import semantics.CollectionShape
import semantics.SemanticKeys
import semantics.SemanticsConfig
import ui.UiNode
import uisemantics.SemanticsProvider

class ScrollState(
    var itemCountProvider: () -> Any?,
    var layoutInfo: ListSemanticState,
    var orientation: Axis,
    var reverseScrolling: Boolean
) : UiNode(), SemanticsProvider {
    lateinit var scrollAxisRange: AxisRange
    var scrollAxisSemanticsRange: ScrollIndexLambda? = null

    val scrollToIndexLambda = ScrollIndexLambda(this,0)

    init {
        initScrollRanges()
    }

    fun initScrollRanges() {
        scrollAxisRange = AxisRange(
            ScrollOffsetLambda(this,1),
            ScrollOffsetLambda(this,2)
        )

        // The scroll-to-index action exists only if reverseScrolling was true when this ran;
        // changing the var later has no effect until initScrollRanges runs again.
        scrollAxisSemanticsRange = if (reverseScrolling) ScrollIndexLambda(this,1) else null
    }

    override fun applySemantics(config: SemanticsConfig) {
        with(config) {
            SemanticKeys.containerFlag.assign(this, true)
            set(SemanticKeys.indexForKey, scrollToIndexLambda)
            if (orientation == Axis.Vertical) {
                SemanticKeys.verticalRange.assign(this, scrollAxisRange)
            } else {
                SemanticKeys.horizontalRange.assign(this, scrollAxisRange)
            }
            scrollAxisSemanticsRange?.let { set(ActionKeys.scrollToIndex, ActionEntry(null, it)) }
            set(ActionKeys.pageAction, ActionEntry(null, PagingDirection(ScrollOffsetLambda(this@ScrollState, 0), 8)))
            val layoutInfo = layoutInfo
            SemanticKeys.collectionInfo.assign(
                this,
                if (layoutInfo.inverted) {
                    CollectionShape(-1, 1)
                } else {
                    CollectionShape(1, -1)
                }
            )
        }
    }

    override fun isScrollable(): Boolean = false
}
