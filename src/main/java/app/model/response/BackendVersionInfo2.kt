package app.model.response

import kotlinx.serialization.Serializable

/**
 * Holds the optional version value of a backend version response.
 */
@Serializable
data class BackendVersionInfo2(
    val version: ItemInsertAdapter?
) {
    override fun toString(): String = "BackendVersionInfo(version=$version)"
}
