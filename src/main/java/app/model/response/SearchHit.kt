package app.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SearchHit<T : FormBase>(
    @SerialName("id") val id: String,
    @SerialName("type") val type: String,
    @SerialName("data") val data: T,
    @SerialName("extensions") val extensions: SearchHitExtensions?,
) {
    /**
     * For timeline items the "postMessage" extension's values are joined with spaces into
     * extraData. With no matching extension, extraData is set to null.
     */
    init {
        if (data is GlobalSearchDataResponseBase.TimelineItem) {
            data.extraData = extensions?.data?.firstOrNull {
                it.name == "postMessage"
            }?.values?.joinToString(" ")
        }
    }
}
