package app.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.quaranix.messenger.android.io.persistence.data.WidgetType

/** Room entity of table widget: a widget of a page, article or community slot. */
@Entity(tableName = "widget")
data class ContentBlock(
    @PrimaryKey val id: String,
    val parentId: String,
    val parentType: String,
    val type: WidgetType?,
    val key: String,
    val slot: String,
    val priority: Int,
    val settings: PolymorphicValue,
    val revisionNumber: Int?,
)
