package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.Serializable

/**
 * A file or folder of a sender's documents, as the server sends it (the fields the documents
 * repository stores in the file_details table).
 */
@Serializable
data class FileDetailsResponse(
    val id: String,
    val name: String? = null,
    val displayName: String? = null,
    val created: Long = 0,
    val modified: Long = 0,
    val typeName: String? = null,
    val contentType: String? = null,
    val description: String? = null,
    val length: Long? = null,
    val folder: Boolean? = null,
    val parentId: String? = null,
    val appRoot: Boolean? = null,
    val subscriptionToken: String? = null,
    val commentCount: Int? = null,
    val authorName: String? = null,
)
