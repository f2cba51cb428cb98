package app.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.quaranix.messenger.android.io.model.receive.LaunchpadContentResponse
import kotlinx.serialization.Serializable

/** Room entity of table launchpad_category. */
@Serializable
@Entity(tableName = "launchpad_category")
data class LaunchpadCategoryEntity(
    @PrimaryKey val id: String,
    val name: String? = null,
    val content: LaunchpadContentResponse? = null,
)
