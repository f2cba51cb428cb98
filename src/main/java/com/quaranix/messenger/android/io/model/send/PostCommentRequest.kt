package com.quaranix.messenger.android.io.model.send

import kotlinx.serialization.Serializable

/** A new comment: its author, what it comments on, its text and the server ids of its files. */
@Serializable
data class PostCommentRequest(
    val authorId: String,
    val targetId: String,
    val targetType: String,
    val message: String,
    val attachments: List<String> = emptyList(),
)
