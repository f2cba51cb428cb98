/*
 * Computes scroll metrics for ScrollState's semantics, chosen by index. 0 gives the viewport
 * length along the list's axis, adjusted by the paddings. 1 gives an estimated current scroll
 * offset, and any other index an estimated maximum. Both estimates count each item as 500 units
 * plus the first visible item's offset.
 */
package app.scroll

import kotlin.jvm.internal.Lambda
import layout.Axis
import state.IntHolder

class ScrollOffsetLambda(val state: ScrollState, val index: Int) :
    Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        when (index) {
            0 -> {
                val listState = state.layoutInfo.listState
                // The viewport size is packed into a long: high half is horizontal, low half vertical.
                val viewportSize = (if (listState.measuredLayout().orientation == Axis.Vertical) {
                    listState.measuredLayout().viewportSize() and 0xffffffffL
                } else {
                    listState.measuredLayout().viewportSize() shr 32
                }).toInt()
                val listState2 = state.layoutInfo.listState
                // The result is viewport minus (endPadding - startPadding): viewport 1000, start
                // 20 and end 30 give 990.
                return (viewportSize - (-listState2.measuredLayout().startPadding + listState2.measuredLayout().endPadding)).toFloat()
            }

            1 -> {
                val d = state.layoutInfo.listState
                return ((d.position.indexState as IntHolder).intValue() * 500 + (d.position.offsetState as IntHolder).intValue()).toFloat()
            }

            else -> {
                val d = state.layoutInfo.listState
                val firstIndex = (d.position.indexState as IntHolder).intValue()
                val firstOffset = (d.position.offsetState as IntHolder).intValue()
                // While more items remain, the maximum sits 100 past the current offset, so there
                // is always room to scroll on. Index 2 with offset 40 gives 1040, then 1140.
                return if (d.hasMore()) {
                    (firstIndex * 500 + firstOffset).toFloat() + 100
                } else {
                    (firstIndex * 500 + firstOffset).toFloat()
                }
            }
        }
    }

}
