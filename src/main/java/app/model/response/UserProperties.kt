/*
 * Job title and department, either of which may be absent in input.
 */
package app.model.response

import kotlinx.serialization.Serializable

@Serializable
data class UserProperties(
    val jobTitle: String? = null,
    val department: String? = null
)
