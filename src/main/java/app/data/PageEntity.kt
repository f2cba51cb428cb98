/*
 * Describes one stored page with its names, images, subscription state, navigation, top apps,
 * admins and permissions. A row is identified by id together with localType, so one page can be
 * kept once for each list it was stored for. Only id, typeName, displayNameInitials, color,
 * visibility, the three non-null flags and localType are required. PageEntitySerializer reuses the
 * serializer made for this class.
 */
package app.data

import app.model.response.ImageUrls
import app.model.response.PermissionsResponse
import com.quaranix.messenger.android.io.model.receive.AppResponse
import com.quaranix.messenger.android.io.persistence.data.Page.Companion.PageLocalType
import kotlinx.serialization.Serializable

/** A page (table page), keyed by id and the list it was stored for (localType). */
@Serializable
data class PageEntity(
    val id: String,
    val slug: String?,
    val typeName: String,
    val created: Long?,
    val displayNameInitials: String,
    val displayName: String?,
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
    val autoSubscribeType: String?,
    val userSubscriptionsCount: Long?,
    val pageIsPublic: Boolean,
    val appNavigation: List<AppNavigation>?,
    val topApps: List<AppResponse>?,
    val subscribed: Boolean,
    val autoSubscribe: Boolean,
    val adminIds: List<String>?,
    val permissions: PermissionsResponse?,
    val localType: PageLocalType,
) {
    companion object {
        /** The stand-in while no page is loaded: not subscribed, not mandatory. */
        @JvmField
        val EMPTY = PageEntity(
            "", null, "page", null, "", null, "", null, null, null, null, null, null, null, null, null, "",
            null, null, false, null, null, false, false, null, null, PageLocalType.ALL,
        )
    }
}
