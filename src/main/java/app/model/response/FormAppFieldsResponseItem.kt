/*
 * Describes one form field as serializable data: id must be a non-null string, and every other
 * property, including the nested settings, may be null.
 */
package app.model.response

import kotlinx.serialization.Serializable

@Serializable
data class FormAppFieldsResponseItem(
    val id: String,
    val senderId: String?,
    val appId: String?,
    val appKey: String?,
    val key: String?,
    val name: String?,
    val required: Boolean?,
    val hidden: Boolean?,
    val help: String?,
    val settings: FormAppSettingsResponse?
)
