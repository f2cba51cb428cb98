/*
 * Base for the list holders: a subclass draws one widget, and unbind is an optional hook.
 */
package app.widget.adapter

import viewbinding.WidgetBinding
import widgets.ItemUpdateAdapter
import v4.ListViewHolder

abstract class WidgetViewHolder(val binding: WidgetBinding): ListViewHolder(binding.root) {

    abstract fun bindWidget(widget: ItemUpdateAdapter, pos: Int)

    open fun unbind() {
    }

}
