package com.quaranix.messenger.android.io.model.receive

import app.data.AppNavigation
import app.model.response.ImageUrls
import app.model.response.PermissionsResponse
import com.quaranix.messenger.android.io.persistence.data.CommunityLocalType
import com.quaranix.messenger.android.io.persistence.data.MembershipStatus
import kotlinx.serialization.Serializable

/**
 * A community as the server lists it; `CommunityRepository.saveCommunities` stores it as an
 * `app.data.Community` with the user's subscription and the list it was loaded for.
 */
@Serializable
data class CommunityItemResponse(
    val id: String,
    val slug: String?,
    val typeName: String,
    val created: Long?,
    val displayNameInitials: String,
    val displayName: String,
    val color: String,
    val modified: Long?,
    val publishDate: Long?,
    val name: String?,
    val description: String?,
    val usedLanguage: String?,
    val defaultLanguage: String?,
    val published: Boolean?,
    val categories: List<String>?,
    val imageUrls: ImageUrls?,
    val visibility: String,
    val membershipStatus: MembershipStatus,
    val public: Boolean,
    val appNavigation: List<AppNavigation>?,
    val topApps: List<AppResponse>?,
    val memberCount: Int,
    val permissions: PermissionsResponse?,
    val localType: CommunityLocalType,
)
