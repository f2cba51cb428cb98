package com.quaranix.messenger.android.io.persistence.data

/** The kind of a widget, as the server names it (column `type` of table widget). */
data class WidgetType(val name: String)
