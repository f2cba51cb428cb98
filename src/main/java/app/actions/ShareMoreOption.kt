package app.actions

import app.options.MoreOptionItem

/** The share entry of a file's more-options menu: the file [id] of the sender [senderId]. */
class ShareMoreOption(id: String, val senderId: String) : MoreOptionItem(id)
