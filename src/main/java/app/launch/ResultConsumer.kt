/*
 * Callback chosen by kind: 0 casts value to LaunchRouter and opens the emitted ChannelEntity, and
 * any other kind replaces a FilterFragment adapter's items with the emitted list and refreshes it.
 * If value or input do not match the kind, the casts throw ClassCastException.
 */
package app.launch

import app.data.ChannelEntity
import app.dispatch3.FilterFragment
import app.dispatch3.ItemUpdateAdapter

internal class ResultConsumer(private val value: Any, private val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(input: Any?): Any? = when (kind) {
        0 -> {
            val router = value as LaunchRouter;                 val channelId = input as ChannelEntity
            router.navigator.openChannelEntity(channelId, true)
            Unit
        }
        else -> {
            val adapter = (value as FilterFragment).adapter.value as ItemUpdateAdapter<*>;             val items = adapter.items;             val result = input as List<Any?>
            items.clear()
            items.addAll(result)
            adapter.refresh()
            Unit
        }
    }
}
