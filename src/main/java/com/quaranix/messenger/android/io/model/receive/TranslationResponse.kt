package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.Serializable

/**
 * One translated text: its key and the translation.
 */
@Serializable
data class TranslationResponse(
    val key: String? = null,
    val translation: String? = null
)
