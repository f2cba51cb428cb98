package app.form

import api.BaseRequest
import app.continuation.ApiExecutor
import app.continuation.SettingsRepository
import app.model.response.FormAppFieldsResponseItem
import io.ktor.client.HttpClient
import io.ktor.http.HttpMethod
import logging.LogManager

class GlobalSearchApi(
    private val httpClient: HttpClient,
    settingsRepository: SettingsRepository
) :BaseRequest(){
    /**
     * The settings repository is used directly as the executor, so requests go through whatever
     * that repository implements as ApiExecutor.
     */
    val executor: ApiExecutor = settingsRepository

    /**
     * Fetch form fields data for a specific senderId and appId
     *
     * @return A list of form field items, or an empty list if an error occurs.
     */
    suspend fun fetchFormFields(senderId: String, appId: String):  List<FormAppFieldsResponseItem> {
        return try {
            // The request expects a successful status, so non-2xx responses end up in the catch below
            executeRequest<List<FormAppFieldsResponseItem>>(httpClient, HttpMethod.Get, "/senders/{senderId}/apps/{appId}/form/fields", mapOf("senderId" to senderId ,"appId" to appId))
        } catch (e: Exception) {
            // Exceptions without a message are not logged, so those failures return an empty list
            // with no trace.
            e.message?.let { LogManager.d("KMP_get_form_fields_data", it) }
            // An empty list covers both a failed request and an app with no fields.
            emptyList()
        }
    }
}
