/*
 * Serializable pair of a name and an optional JsData payload; a missing name decodes as empty and
 * missing data as null.
 */
package weblogin

import com.quaranix.messenger.android.feature.onboard.weblogin.JsData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quaranix.messenger.android.feature.onboard.weblogin.JavaScriptResponse")
data class JavaScriptResponse(
	val name: String = "",
	val data: JsData? = null,
)
