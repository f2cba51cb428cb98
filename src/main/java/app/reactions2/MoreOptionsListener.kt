/*
 * A set of callbacks for a more-options menu. Every handler has an empty default body, so an
 * implementer overrides only the entries it shows, and the others do nothing when called.
 */
package app.reactions2

import app.options.MoreOptionItem

/** Takes the entries picked in an item's more-options menu; a screen overrides those it offers. */
interface MoreOptionsListener {
    fun onCopyLinkOption(moreOptionItem: MoreOptionItem) {}
    fun onCommentsOption(moreOptionItem: MoreOptionItem) {}
    fun onDeleteOption(moreOptionItem: MoreOptionItem) {}
    fun onEditOption(moreOptionItem: MoreOptionItem) {}
    fun onOptionRename(moreOptionItem: MoreOptionItem) {}
    fun onOptionDownload(moreOptionItem: MoreOptionItem) {}
    fun onOptionPreview(moreOptionItem: MoreOptionItem) {}
    fun onOptionShare(moreOptionItem: MoreOptionItem) {}
}
