package app.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.quaranix.messenger.android.io.model.receive.LaunchpadContentResponse

/** Room entity of table launchpad_category. */
@Entity(tableName = "launchpad_category")
data class LaunchpadCategoryEntity(
    @PrimaryKey val id: String,
    val name: String? = null,
    val content: LaunchpadContentResponse? = null,
)
