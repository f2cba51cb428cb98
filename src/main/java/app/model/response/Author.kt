/*
 * A kotlinx-serializable user record in which every property is nullable, plus a shared EMPTY
 * instance that fills each property with a non-null blank value.
 */
package app.model.response

import app.data.ThumbNail

/**
 * No property declares a default, so the plugin-generated serializer marks every element as
 * required, even though each one may hold null.
 */
@kotlinx.serialization.Serializable
data class Author(
	val active: Boolean?,
	val anonymized: Boolean?,
	val blockedUntil: String?,
	val color: String?,
	val displayName: String?,
	val displayNameInitials: String?,
	val email: String?,
	val entityId: EntityId?,
	val externalWorkspaceMember: Boolean?,
	val firstname: String?,
	val globalPermissions: List<String?>?,
	val properties: AuthorProperties?,
	val groups: List<String?>?,
	val id: String?,
	val language: String?,
	val lastLogin: String?,
	val lastname: String?,
	val loginCount: Int?,
	val loginName: String?,
	val loginNameAlt: String?,
	val imageUrls: ThumbNail?,
	val manager: String?,
	val moderatorMode: Boolean?,
	val persistedDisplayName: String?,
	val `public`: Boolean?,
	val remoteLogonName: String?,
	val remoteUserId: String?,
	val roles: List<String?>?,
	val slug: String?,
	val status: String?,
	val target: Target2?,
	val tenant: String?,
	val typeName: String?,
	val updatedId: Int?,
	val username: String?
) {
	companion object {
	    @JvmField
		val EMPTY = Author(
			active = false,
			anonymized = false,
			blockedUntil = "",
			color = "",
			displayName = "",
			displayNameInitials = "",
			email = "",
			entityId = EntityId.EMPTY,
			externalWorkspaceMember = false,
			firstname = "",
			globalPermissions = emptyList(),
			properties = AuthorProperties.EMPTY,
			groups = emptyList(),
			id = "",
			language = "",
			lastLogin = "",
			lastname = "",
			loginCount = 0,
			loginName = "",
			loginNameAlt = "",
			imageUrls = ThumbNail.EMPTY,
			manager = "",
			moderatorMode = false,
			persistedDisplayName = "",
			`public` = false,
			remoteLogonName = "",
			remoteUserId = "",
			roles = emptyList(),
			slug = "",
			status = "",
			target = Target2.EMPTY,
			tenant = "",
			typeName = "",
			updatedId = 0,
			username = ""
		)
	}
}
