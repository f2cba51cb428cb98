/*
 * Holds one dashboard section; the constructor defaults let callers omit title, which becomes an
 * empty string, and settings, which becomes null.
 */
package app.model.response

import kotlinx.serialization.Serializable

/**
 * One section of the home dashboard, in the order the server lists them; title and settings are
 * optional.
 */
@Serializable(with = DashboardOrderResponseItemSerializer::class)
data class DashboardOrderResponseItem(
    val id: String,
    val name: String,
    val active: Boolean,
    val title: String = "",
    val settings: DashboardSectionSettings? = null,
) {
    /**
     * defaultOrder is an empty list, so callers falling back to it get no sections.
     */
    companion object {
        /** The order kept until the server has sent one: no sections. */
        val defaultOrder: List<DashboardOrderResponseItem> = emptyList()
    }
}
