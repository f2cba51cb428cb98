/*
 * Search target naming data plus a params map whose values resolve through contextual serializers.
 */
package app.model.response

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class SearchDataTarget(
    val name: String? = "",
    val displayName: String? = "",
    val params: Map<String, @Contextual Any?>
)
