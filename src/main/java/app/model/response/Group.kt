/*
 * Holds a user group's seven optional fields, each defaulting to null, and is read and written
 * through GroupSerializer. The decoding constructor ignores seen1 and its marker and passes the
 * values to the primary constructor. As a result, an absent element and an explicit null both end
 * as null.
 */
package app.model.response

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * A user group with its member and role counts; every field is optional.
 */
@kotlinx.serialization.Serializable(with = GroupSerializer::class)
data class Group(
    val created: String? = null,
    val displayName: String? = null,
    val id: String? = null,
    val modified: String? = null,
    val remoteGroupId: String? = null,
    val roleCount: Int? = null,
    val userCount: Int? = null
) {
    /** Decoding constructor: seen1 has one bit for each element that was present. */
    constructor(
        seen1: Int, created: String?, displayName: String?, id: String?, modified: String?, remoteGroupId: String?,
        roleCount: Int?, userCount: Int?, serializationConstructorMarker: Nothing? = null
    ) : this(created, displayName, id, modified, remoteGroupId, roleCount, userCount)

    companion object {
    }
}
