package app.options

/** An entry of an item's more-options menu, for the item of [id]. */
open class MoreOptionItem(val id: String)
