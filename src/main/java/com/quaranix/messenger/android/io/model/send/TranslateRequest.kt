/*
 * Carries text and its target language for translation; textType defaults to null.
 */
package com.quaranix.messenger.android.io.model.send

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class TranslateRequest(
    val targetLanguage: String,
    val text: String,
    val textType: String? = null,
)
