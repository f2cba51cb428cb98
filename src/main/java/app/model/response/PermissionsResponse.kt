/*
 * Holds permission flags read from the keys named by @SerialName. A missing key takes the default
 * value, which is false for most flags and null for actAsSender, accessOriginalAuthor and sticky.
 */
package app.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every flag is a nullable Boolean, so an explicit null in the input is kept as null instead of
 * being replaced by the default.
 */
@Serializable
data class PermissionsResponse(

    @SerialName("edit")
    val edit: Boolean? = false,

    @SerialName("like")
    val like: Boolean? = false,

    @SerialName("share")
    val share: Boolean? = false,

    @SerialName("comment")
    val comment: Boolean? = false,

    @SerialName("delete")
    val delete: Boolean? = false,

    @SerialName("actAsSender")
    val actAsSender: Boolean? = null,

    @SerialName("accessOriginalAuthor")
    val accessOriginalAuthor: Boolean? = null,

    @SerialName("sticky")
    val sticky: Boolean? = null,

    @SerialName("manageApps")
    val manageApps: Boolean? = false,

    @SerialName("manage")
    val manage: Boolean? = false,

    @SerialName("report")
    val report: Boolean? = false,
)
