package app.form

import app.api.BaseRequest
import app.data.request.CreateTimelinePostRequest2
import app.model.response.TimelineItemResponse
import app.continuation.ApiClient
import io.ktor.client.HttpClient
import io.ktor.http.HttpMethod

class GlobalSearchApi(
    private val httpClient: HttpClient,
    private val sharedDataStore: ApiClient,
): BaseRequest() {

    /**
     * A null body is passed through unchanged to formEntries.
     */
    suspend fun fetchTimelineItem(
        body: CreateTimelinePostRequest2?
    ): TimelineItemResponse {
        // Sends the optional body with a fixed "_permissions" header listing like, comment and
        // delete; expectSuccess is true, so a non-success response is treated as failure.
        return formEntries(
            path = "/timeline-items",
            method = HttpMethod.c,
            body = body,
            headers = mapOf(
                "_permissions" to "like,comment,delete",
            ),
            expectSuccess = true,
        )
    }

}
