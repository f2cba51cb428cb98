package app.data

import app.model.response.ImageUrls
import com.quaranix.messenger.android.io.model.EventStatus
import com.quaranix.messenger.android.io.model.receive.ParticipantsLimit
import com.quaranix.messenger.android.io.model.receive.ParticipationPermission
import com.quaranix.messenger.android.io.model.receive.SenderItemResponse
import kotlinx.serialization.Serializable

/** An event (table event), as EventsQuery reads and EventDao writes it, and as the events API hands it out. */
@Serializable
data class Attachment(
    val id: String,
    val slug: String?,
    val typeName: String?,
    val created: Long?,
    val modified: Long?,
    val displayNameInitials: String?,
    val displayName: String?,
    val color: String?,
    val visibilityName: String?,
    val imageUrls: ImageUrls?,
    val defaultLanguage: String?,
    val usedLanguage: String?,
    val deleted: Boolean?,
    val name: String?,
    val place: String?,
    val description: String?,
    val startDate: String,
    val endDate: String,
    val timezone: String?,
    val fullDay: Boolean?,
    val showParticipants: Boolean?,
    val requestDefiniteAnswer: Boolean?,
    val status: EventStatus?,
    val attendingCount: Int?,
    val isPublic: Boolean?,
    val limitedParticipants: ParticipantsLimit,
    val participationPermission: ParticipationPermission?,
    val host: SenderItemResponse,
)
