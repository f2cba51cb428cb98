package app.persistence.util

import androidx.room.util.TableInfo

/** A column of Room's table info, as the schema check compares it. */
typealias TableColumn = TableInfo.Column

/** Room's column info, with its arguments in the order the schema check passes them. */
fun TableColumn(
    primaryKeyPosition: Int,
    createdFrom: Int,
    name: String,
    type: String,
    defaultValue: String?,
    notNull: Boolean,
): TableColumn = TableInfo.Column(name, type, notNull, primaryKeyPosition, defaultValue, createdFrom)
