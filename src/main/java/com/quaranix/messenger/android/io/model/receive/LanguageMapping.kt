package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.Serializable

/**
 * Translation status of a content: the language of each translatable field, by field key.
 */
@Serializable
data class LanguageMapping(
    val languageMappings: Map<String, Language>? = null
)
