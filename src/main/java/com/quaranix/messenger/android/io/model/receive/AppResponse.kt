/*
 * Data class for one app entry, read and written by AppResponseSerializer, whose mapping sits
 * outside this class. Constructor defaults let callers build it from only what they know: empty id
 * and key, null optional fields, and active false. Java serialization needs every nested object to
 * be serializable, which is why AppPermissionResponse and AppSettingsResponse also implement
 * java.io.Serializable. SerialName keeps the _permissions field bound to its JSON key.
 */
package com.quaranix.messenger.android.io.model.receive

import app.serialization.AppResponseSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName

/**
 * An app of a page, community or the home screen (timeline, blog, wiki, file library, ...), as the
 * server lists it and the page_apps table keeps it. navigationName is set on the device from the
 * navigation entries, not stored. It is Serializable, as the form app screen reads it from its
 * arguments ("nonNativeApp").
 */
@kotlinx.serialization.Serializable(with = AppResponseSerializer::class)
data class AppResponse(
    val id: String = "",
    val key: String = "",
    val displayName: String? = null,
    val slug: String? = null,
    val typeName: String? = null,
    val active: Boolean = false,
    val senderId: String? = null,
    val senderSlug: String? = null,
    val senderType: String? = null,
    val senderName: String? = null,
    val rootFolderId: String? = null,
    @SerialName("_permissions") val _permissions: AppPermissionResponse? = null,
    val group: String? = null,
    val settings: AppSettingsResponse? = null,
    val defaultLanguage: String? = null,
    val navigationName: String? = null,
) : java.io.Serializable {
    companion object {
    }
}
