/*
 * Works on a CreatePostViewModel's lists directly: a picked non-null Uri goes to
 * onAddAttachmentAction, while deselection edits selectedItems and items in place and then assigns
 * selectedItems to selection.value.
 */
package app.form2

import android.net.Uri
import l7.SelectableItem

/** Mode 0 adds a picked attachment; any other mode deselects the given item. */
class FormItemCallback(val viewModel: CreatePostViewModel, val mode: Int) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val uri = value as Uri?
                if (uri != null) {
                    viewModel.onAddAttachmentAction(uri)
                }
            }
            else -> {
                val item = value as SelectableItem
                val selectedItems = viewModel.selectedItems
                // Items are matched by data.id, so every selected entry with that id is removed,
                // not only this instance.
                selectedItems.removeIf { it.data.id == item.data.id }
                val items = viewModel.items
                val index = items.indexOfFirst { item.data.id == it.data.id }
                items[index] = items[index].copy(isSelected = false)
                viewModel.selection.value = selectedItems
            }
        }
    }
}
