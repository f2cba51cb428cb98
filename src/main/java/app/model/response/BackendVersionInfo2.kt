/*
 * Serializable holder for an optional backend version, whose string form prints that version.
 */
package app.model.response

import com.quaranix.messenger.android.io.model.receive.BackendVersion
import kotlinx.serialization.Serializable

@Serializable
data class BackendVersionInfo2(
    val version: BackendVersion?
) {
    override fun toString(): String = "BackendVersionInfo(version=$version)"
}
