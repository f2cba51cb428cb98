package app.model.response

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@kotlinx.serialization.Serializable(with = SearchHitSerializer::class)
data class SearchHit<T>(
    @SerialName("id") val id: String,
    @SerialName("type") val type: String,
    @SerialName("data") val data: T,
    @SerialName("extensions") val extensions: SearchHitExtensions?,
) {
    /**
     * For timeline items the excerpts of the matched text are joined with spaces into extraData.
     * With no extensions, extraData is set to null.
     */
    init {
        if (data is TimelineItem) {
            data.extraData = extensions?.searchHitExcerpts?.joinToString(" ")
        }
    }

    companion object {
    }
}
