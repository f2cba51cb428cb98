package app.ui.state

/** A list's row, under the name the chat's file row gives it. */
typealias ListItem = app.list.ListItem
