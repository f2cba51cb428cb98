package app.model.response

import kotlinx.serialization.Serializable

/**
 * Settings of a dashboard section; id is absent for sections that need none.
 */
@Serializable(with = DashboardSectionSettingsSerializer::class)
data class DashboardSectionSettings(val id: String? = null) {
    /** Decoding form: seen has a bit set for each field that was present. */
    constructor(seen: Int, id: String?) : this(id)
}
