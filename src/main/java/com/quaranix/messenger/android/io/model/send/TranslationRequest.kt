package com.quaranix.messenger.android.io.model.send

import kotlinx.serialization.Serializable

/** A text to translate: the content and field it belongs to (id, type) and the target language. */
@Serializable
data class TranslationRequest(
    val id: String,
    val type: String,
    val text: String,
    val language: String,
)
