package app.data

import app.model.response.ImageUrls
import app.model.response.PermissionsResponse
import com.quaranix.messenger.android.io.model.receive.AppResponse
import com.quaranix.messenger.android.io.persistence.data.CommunityLocalType
import com.quaranix.messenger.android.io.persistence.data.MembershipStatus
import kotlinx.serialization.Serializable

/** A community (table communities), keyed by id and the list it was stored for (localType). */
@Serializable
data class Community(
    val id: String,
    val slug: String?,
    val typeName: String,
    val created: Long?,
    val displayNameInitials: String,
    val displayName: String,
    val color: String,
    val modified: Long?,
    val publishDate: Long?,
    val name: String,
    val description: String?,
    val usedLanguage: String?,
    val defaultLanguage: String?,
    val published: Boolean?,
    val categories: List<String>?,
    val imageUrls: ImageUrls?,
    val visibility: String,
    val membershipStatus: MembershipStatus,
    val communityIsPublic: Boolean,
    val appNavigation: List<AppNavigation>?,
    val topApps: List<AppResponse>?,
    val subscribed: Boolean,
    val memberCount: Int,
    val permissions: PermissionsResponse?,
    val localType: CommunityLocalType,
) {
    /** Whether this row holds what only the single-community call returns (apps, permissions), not just a list entry. */
    fun hasDetails(): Boolean = appNavigation != null && permissions != null

    /** Whether the community is switched off: its publisher took it back (not published). */
    fun isDisabled(): Boolean = published == false
}
