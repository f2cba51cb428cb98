package app.model.response

import kotlinx.serialization.Serializable

/**
 * The kudos categories the server offers.
 */
@Serializable
data class KudosCategoriesResponse(val categories: List<KudosCategory> = emptyList())
