/*
 * Wraps a set of backend endpoints (timeline, dashboard order, form apps and form entries, global
 * search, topics, CSRF token, kudos categories, notification settings) as suspend functions that
 * each return a decoded response. Most methods build one Ktor request: the executor's base URL,
 * then a segment chosen by pathPrefix from the authentication flag, then an endpoint path whose
 * {placeholders} are filled. Each of those requests then carries the authorization values (flag,
 * access token, CSRF token, joined cookies) passed through applyAuthorization, and uses
 * expectSuccess so a non-2xx status throws. Errors while building or sending are logged under the
 * KMP_HTTP_client tag and rethrown to an outer handler. Depending on the method, that handler
 * either logs and rethrows or returns a fallback value. The only shared state is the injected
 * httpClient and executor, and executor values are read fresh on every call, so no call order is
 * required.
 */
package app.form

import app.api.BaseRequest
import app.continuation.ApiClient
import app.continuation.SettingsRepository
import app.data.request.CreateTimelinePostRequest
import app.data.request.FormAppPostRequest
import app.data.request.UpdateNotificationSettingRequest
import app.model.response.CsrfResponse
import app.model.response.DashboardOrderResponseItem
import app.model.response.FormAppDataResponse
import app.model.response.FormAppFieldsResponseItem
import app.model.response.FormAppPostRequestResponse
import app.model.response.TypeWrapper
import app.model.response.KudosCategoriesResponse
import app.model.response.NotificationSettingsResponse
import app.model.response.GlobalSearchResult
import app.model.response.TimelineItemResponse
import app.model.response.TopicSharedResponse
import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.util.reflect.TypeInfo
import io.ktor.util.reflect.typeInfo
import io.ktor.utils.io.InternalAPI
import kotlin.reflect.typeOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

/**
 * Holds the client that sends every request and the ApiClient that supplies base URL,
 * authentication flag, tokens and cookies; both override members declared by BaseRequest.
 */
class GlobalSearchApi(
    override val httpClient: HttpClient,
    override val executor: ApiClient,
) : BaseRequest() {


    /**
     * Sends the optional timeline body as a POST to /timeline-items through the shared
     * executeRequest helper, with a _permissions header listing like, comment and delete; there is
     * no local catch, so any failure reaches the caller.
     */
    suspend fun fetchTimelineItem(
        body: CreateTimelinePostRequest?
    ): TimelineItemResponse {
        return executeRequest(
            path = "/timeline-items",
            method = HttpMethod.Post,
            body = body,
            headers = mapOf(
                "_permissions" to "like,comment,delete",
            ),
            expectSuccess = true,
        )
    }

    /**
     * Tries to refresh the dashboard order from /mobile/settings and always returns what the
     * settings repository then holds, so request and decoding failures never reach the caller.
     */
    suspend fun fetchDashboardOrder(): List<DashboardOrderResponseItem> {
        // The executor passed in must also implement SettingsRepository; otherwise this cast
        // throws a ClassCastException outside the try, and that exception does reach the caller.
        val settingsRepository = executor as SettingsRepository
        // Storing the default order before the request means that when the request or decoding
        // fails, the value read back on return is the default rather than any order stored
        // earlier.
        settingsRepository.saveDashboardOrder(DashboardOrderResponseItem.defaultOrder)
        try {
            val requestHeaders = emptyMap<String, String>()
            val defaultHeaders = emptyMap<String, String>()
            val pathParameters = emptyMap<String, String>()
            val response = try {
                val request = HttpRequestBuilder()
                var path = "/mobile/settings"
                // With no path parameters this loop leaves "/mobile/settings" unchanged.
                for ((key, value) in pathParameters) {
                    path = path.replace("{$key}", value)
                }
                request.apply {
                    // The full address is base URL, then the segment pathPrefix picks for the
                    // current authentication flag, then the path, run through normalizeUrl.
                    url(normalizeUrl("${settingsRepository.getBaseUrl()}${pathPrefix(settingsRepository.isAuthenticated())}$path"))
                    method = HttpMethod.Get
                    // With expectSuccess, a non-2xx status throws here instead of yielding a
                    // response, so error bodies are never decoded as a dashboard order.
                    expectSuccess = true
                    headers { defaultHeaders.forEach { (key, value) -> append(key, value) } }
                    method = HttpMethod.Get
                }
                // Authorization values are read from the repository just before sending;
                // joinValues combines the cookie collection into the single value
                // applyAuthorization takes.
                val apiContext = settingsRepository.isAuthenticated()
                val accessToken = settingsRepository.getAccessToken()
                val csrfToken = settingsRepository.getCsrfToken()
                val cookies = settingsRepository.getCookies()
                request.applyAuthorization(
                    apiContext,
                    accessToken,
                    csrfToken,
                    joinValues(cookies)
                )
                for ((key, value) in requestHeaders) {
                    request.header(key, value)
                }
                HttpStatement(request, httpClient).execute()
            } catch (e: Exception) {
                // Logged at error level and rethrown so the outer handler still runs its debug log
                // and the fallback return.
                Logger.withTag("KMP_HTTP_client").e(e) { "KMP_HTTP_client exception" }
                throw e
            }
            // A body that does not decode as a list of order items throws here, skipping the save,
            // so the default stored earlier stays in place.
            val result = response.body<List<DashboardOrderResponseItem>>()
            // The stored order is replaced only after a successful decode.
            settingsRepository.saveDashboardOrder(result)

        } catch (e: Exception) {
            // The exception is swallowed: only its message, when present, is logged at debug
            // level.
            e.message?.let { message ->
                Logger.withTag("KMP_get_dashboard_order").d { message }
            }
        }
        // If the repository returns null, the built-in default order is returned instead.
        return settingsRepository.getDashboardOrder() ?: DashboardOrderResponseItem.defaultOrder
    }

    /**
     * Loads the app data for one sender and app; any failure, from sending or from decoding,
     * yields FormAppDataResponse.EMPTY instead of an exception.
     */
    suspend fun fetchFormAppData(
        senderEntityID: String,
        appEntityID: String
    ): FormAppDataResponse {
        try {
            // For example, senderEntityID "s1" and appEntityID "a2" turn
            // "/senders/{senderId}/apps/{appId}" into "/senders/s1/apps/a2".
            val pathParams = mapOf(
                "senderId" to senderEntityID,
                "appId" to appEntityID
            )
            // Requests all permissions by sending _permissions=* as a query parameter.
            val queryParams = mapOf("_permissions" to "*")
            val headerParams = emptyMap<String, String>()
            val response = try {
                var path = "/senders/{senderId}/apps/{appId}"
                for ((key, value) in pathParams) {
                    path = path.replace("{$key}", value)
                }
                val httpRequest = HttpRequestBuilder().apply {
                    url(
                        normalizeUrl(
                            executor.getBaseUrl() + pathPrefix(executor.isAuthenticated()) + path
                        )
                    )
                    method = HttpMethod.Get
                    expectSuccess = true
                    // Query parameters are appended to the URL parsed on the line above, so they
                    // follow the normalized address.
                    url { queryParams.forEach { (key, value) -> parameters.append(key, value) } }
                    method = HttpMethod.Get
                    applyAuthorization(
                        executor.isAuthenticated(),
                        executor.getAccessToken(),
                        executor.getCsrfToken(),
                        joinValues(executor.getCookies())
                    )
                    for ((key, value) in headerParams) {
                        header(key, value)
                    }
                }
                HttpStatement(httpRequest, httpClient).execute()
            } catch (e: Exception) {
                // Request failures are logged here, then handled by the outer fallback
                Logger.withTag("KMP_HTTP_client").e(e, tag = "KMP_HTTP_client") {
                    "KMP_HTTP_client exception"
                }
                throw e
            }
            // The body is decoded using an explicit type description of FormAppDataResponse; a
            // body that does not match throws and is turned into EMPTY below.
            return response.call.body(typeInfo<FormAppDataResponse>()) as FormAppDataResponse
        } catch (e: Exception) {
            e.message?.let {
                Logger.withTag("KMP_get_form_app_data").d { it }
            }

            // Callers cannot tell a failed request from this empty result.
            return FormAppDataResponse.EMPTY
        }
    }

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
            // Only a non-null message is logged, at debug level, and the empty list is returned,
            // so a failure looks the same as an app with no fields.
            e.message?.let { Logger.d(it, tag = "KMP_get_form_fields_data") }
            emptyList()
        }
    }

    /**
     * Runs one GET on /global-search with score-descending sort and aggregations off; unlike the
     * form app methods, failures are rethrown after a debug log.
     */
    suspend fun searchGlobal(
        searchTerm: String,
        language: String,
        fallbackLanguage: String
    ): GlobalSearchResult {
        try {
            val client = httpClient
            val requestMethod = HttpMethod.Get
            // "SCORE,desc" is sent as one value of the sort parameter; language and
            // fallbackLanguage are passed through unchanged.
            val queryParams = mapOf(
                "searchTerm" to searchTerm,
                "sort" to "SCORE,desc",
                "aggregations" to "false",
                "language" to language,
                "fallbackLanguage" to fallbackLanguage
            )
            val headers = emptyMap<String, String>()
            // create a map of URI variables
            val uriVariables = emptyMap<String, String>()
            val response = try {
                // client.request configures the builder in the block and sends it in the same
                // call, returning the response.
                client.request {
                    var urlVariables = "/global-search"
                    // resolve placeholder for uri path
                    uriVariables.forEach { (key, value) ->
                        urlVariables = urlVariables.replace("{$key}", value)
                    }
                    // Same address layout as the other methods: base URL, authentication-dependent
                    // segment, then the path.
                    val fullUrl = "${executor.getBaseUrl()}${pathPrefix(executor.isAuthenticated())}$urlVariables"
                    url(normalizeUrl(fullUrl))
                    method = requestMethod
                    // With expectSuccess set, a non-2xx status throws instead of returning, so
                    // error responses reach the catch blocks and are never decoded as a
                    // GlobalSearchResult.
                    expectSuccess = true
                    url {
                        queryParams.forEach { (key, value) ->
                            parameters.append(key, value)
                        }
                    }
                    method = requestMethod

                    val loggedIn = executor.isAuthenticated()
                    val token = executor.getAccessToken()
                    val csrfToken = executor.getCsrfToken()
                    val cookies = executor.getCookies()
                    // Each value is read from the executor right before the call, so a token or
                    // cookie change takes effect on the next search.
                    applyAuthorization(loggedIn, token, csrfToken, joinValues(cookies))
                    headers.forEach { (key, value) ->
                        header(key, value)
                    }
                }
            } catch (ex: Exception) {
                Logger.withTag("KMP_HTTP_client").e("KMP_HTTP_client exception", ex)
                throw ex
            }
            // Decodes the body as GlobalSearchResult; a mismatch throws into the outer handler.
            return response.body<GlobalSearchResult>()
        } catch (ex: Exception) {
            // Logs the message, or "Unknown error" when there is none, at debug level and
            // rethrows.
            Logger.d(ex.message ?: "Unknown error", tag = "KMP_get_global_search")
            throw ex
        }
    }

    // Loads the hero teaser data of one topic.
    suspend fun fetchTopic(motorTypes: String, sortType: String): TopicSharedResponse {
        try {
            // motorTypes fills the topicId path placeholder and sortType is sent as the lang query
            // parameter.
            val pathParams = mapOf("topicId" to motorTypes)
            val queryParams = mapOf("lang" to sortType)
            val headers = mapOf<String, String>()

            val response = try {
                val httpRequest = HttpRequestBuilder()
                // For example, a motorTypes value of "t7" makes the path end in /topic/t7.
                var path = "/coyo-hero-teaser-service/topic/{topicId}"
                for ((key, value) in pathParams) {
                    path = path.replace("{$key}", value)
                }
                // StringBuilder produces the same concatenation as the string templates used
                // elsewhere.
                val url = StringBuilder()
                    .append(executor.getBaseUrl())
                    .append(pathPrefix(executor.isAuthenticated()))
                    .append(path)
                    .toString()
                httpRequest.url(normalizeUrl(url))
                httpRequest.method = HttpMethod.Get
                httpRequest.expectSuccess = true
                httpRequest.url {
                    for ((key, value) in queryParams) {
                        parameters.append(key, value)
                    }
                }
                httpRequest.method = HttpMethod.Get
                httpRequest.applyAuthorization(
                    executor.isAuthenticated(),
                    executor.getAccessToken(),
                    executor.getCsrfToken(),
                    joinValues(executor.getCookies())
                )

                // The header map is empty, so no extra headers are added.
                for (priceParams in headers) {
                    httpRequest.header(
                        priceParams.key,
                        priceParams.value
                    )
                }
                HttpStatement(httpRequest, httpClient).execute()
            } catch (e: Exception) {
                Logger.withTag("KMP_HTTP_client").e(e) { "KMP_HTTP_client exception" }
                throw e
            }

            // Decoding failures are caught by the outer handler, logged at debug level and
            // rethrown.
            return response.call.body(typeInfo<TopicSharedResponse>()) as TopicSharedResponse
        } catch (e: Exception) {
            e.message?.let { message ->
                Logger.withTag("KMP_get_hero_teaser_data").d { message }
            }
            throw e
        }
    }

    /**
     * Fetches one page of search results of a single type; the payload's type is chosen at run
     * time by resultDataSerializer rather than by T.
     */
    suspend fun <T> fetchSingleTypedGlobalSearch(
        type: String,
        searchTerm: String,
        page: Int,
        size: Int,
        language: String,
        resultDataSerializer: KSerializer<*>,
        fallbackLanguage: String
    ): TypeWrapper<T> {
        try {
            // The {type} placeholder is filled here already, so the later loop over pathParams
            // finds nothing left to substitute.
            val path = "/global-search/{type}".replace("{type}", type)
            val requestMethod = HttpMethod.Get
            // page and size become strings; for example page 2 and size 20 add page=2 and size=20
            // to the query.
            val requiredParams = mapOf(
                "page" to page.toString(),
                "size" to size.toString(),
                "searchTerm" to searchTerm,
                "sort" to "SCORE,desc",
                "language" to language,
                "fallbackLanguage" to fallbackLanguage
            )
            val pathParams = mapOf("type" to type)
            val extraHeaders = emptyMap<String, String>()
            // The body is read as plain text so it can be decoded below with a serializer picked
            // at run time instead of through the client's typed body call.
            val stringJsonString = try {
                httpClient.request {
                    var formattedUrl = path
                    pathParams.forEach { (key, value) ->
                        formattedUrl = formattedUrl.replace("{$key}", value)
                    }
                    url(normalizeUrl("${executor.getBaseUrl()}${pathPrefix(executor.isAuthenticated())}$formattedUrl"))
                    method = requestMethod
                    expectSuccess = true
                    url {
                        requiredParams.forEach { (key, value) ->
                            parameters.append(key, value)
                        }
                    }
                    method = requestMethod
                    applyAuthorization(
                        executor.isAuthenticated(),
                        executor.getAccessToken(),
                        executor.getCsrfToken(),
                        joinValues(executor.getCookies())
                    )
                    for ((key, value) in extraHeaders) {
                        header(key, value)
                    }
                }.bodyAsText()
            } catch (e: Exception) {
                Logger.withTag("KMP_HTTP_client").e(e) { "KMP_HTTP_client exception" }
                throw e
            }

            // ignoreUnknownKeys skips JSON fields the wrapper or payload do not declare, and
            // isLenient accepts relaxed syntax such as unquoted strings; a new Json instance is
            // built on every call.
            val json = Json {
                ignoreUnknownKeys = true
                isLenient = true
            }
            // TypeWrapper.serializer wraps resultDataSerializer so the wrapper's generic payload
            // is decoded by it; the cast is unchecked, so the caller must pass a serializer that
            // produces T.
            return json.decodeFromString(
                TypeWrapper.serializer(resultDataSerializer),
                stringJsonString
            ) as TypeWrapper<T>
        } catch (e: Exception) {
            // Every failure, including JSON decoding, is logged at error level with its message
            // appended and rethrown.
            Logger.withTag("KMP_get_single_typed_global_search").e(e) {
                "Failed to fetch single typed global search" + e.message
            }
            throw e
        }
    }

    // Requests /web/csrf; failures while building or sending the request are logged and rethrown.
    suspend fun fetchCsrfToken(): CsrfResponse? {
        val response = try {
            val httpMethod = HttpMethod.Get
            val headers = emptyMap<String, String>()
            val queryParams = emptyMap<String, String>()
            val pathParams = emptyMap<String, String>()
            val request = HttpRequestBuilder()
            var path = "/web/csrf"
            // With no path parameters this leaves "/web/csrf" unchanged.
            pathParams.forEach { (key, value) -> path = path.replace("{$key}", value) }
            // Base address, then the flag-dependent segment, then the endpoint path.
            val url = StringBuilder()
                .append(executor.getBaseUrl())
                .append(pathPrefix(executor.isAuthenticated()))
                .append(path)
                .toString()
            request.apply {
                url(normalizeUrl(url))
                method = httpMethod
                expectSuccess = true
                url { queryParams.forEach { (key, value) -> parameters.append(key, value) } }
                method = httpMethod
                applyAuthorization(
                    executor.isAuthenticated(),
                    executor.getAccessToken(),
                    executor.getCsrfToken(),
                    joinValues(executor.getCookies())
                )
                headers.forEach { (key, value) -> header(key, value) }
            }
            HttpStatement(request, httpClient).execute()
        } catch (e: Exception) {
            val logger = Logger.withTag("KMP_HTTP_client")
            val severity = Severity.Error
            // The logger's minimum severity is checked before calling processLog directly, so
            // nothing is logged when error messages are filtered out.
            if (logger.config.minSeverity <= severity) {
                logger.processLog(severity, "KMP_HTTP_client", e, "KMP_HTTP_client exception")
            }
            throw e
        }
        // The body is decoded as a nullable CsrfResponse; there is no outer catch, so decoding
        // failures reach the caller without being logged.
        return response.call.body(typeInfo<CsrfResponse?>()) as CsrfResponse?
    }

    // Fetches the kudos categories. Failures while building or sending the request are logged
    // under the HTTP client tag; every failure is then logged at debug level and rethrown.
    suspend fun fetchKudosCategories(): KudosCategoriesResponse {
        try {
            val httpMethod = HttpMethod.Get
            val headers = emptyMap<String, String>()
            val queryParams = emptyMap<String, String>()
            val pathParams = emptyMap<String, String>()
            // Assigned exactly once inside the inner try; the catch always rethrows, so the return
            // below only runs when the assignment succeeded.
            val response: HttpResponse
            try {
                val builder = HttpRequestBuilder()
                var path = "/praise-items/categories"
                for ((key, value) in pathParams) {
                    path = path.replace("{$key}", value)
                }
                val urlString = StringBuilder()
                    .append(executor.getBaseUrl())
                    .append(pathPrefix(executor.isAuthenticated()))
                    .append(path)
                    .toString()
                builder.url(normalizeUrl(urlString))
                builder.method = httpMethod
                builder.expectSuccess = true
                builder.url {
                    queryParams.forEach { (key, value) -> parameters.append(key, value) }
                }
                builder.method = httpMethod
                builder.applyAuthorization(
                    executor.isAuthenticated(),
                    executor.getAccessToken(),
                    executor.getCsrfToken(),
                    joinValues(executor.getCookies())
                )
                for ((key, value) in headers) {
                    builder.header(key, value)
                }
                response = HttpStatement(builder, httpClient).execute()
            } catch (e: Exception) {
                // Logs at error level with the throwable and an explicit tag before rethrowing to
                // the outer debug log.
                Logger.withTag("KMP_HTTP_client").e("KMP_HTTP_client exception", e, "KMP_HTTP_client")
                throw e
            }
            return response.body<KudosCategoriesResponse>()
        } catch (e: Exception) {
            Logger.d(e.message ?: "Unknown error", tag = "KMP_get_kudos_categories")
            throw e
        }
    }

    /**
     * Loads the notification settings list; failures are logged at error level under both the HTTP
     * tag and the method's own tag, then rethrown.
     */
    suspend fun getNotificationSettings(): List<NotificationSettingsResponse> {
        try {
            val client = httpClient
            val httpMethod = HttpMethod.Get
            val headers = emptyMap<String, String>()
            val queryParams = emptyMap<String, String>()
            val pathParams = emptyMap<String, String>()
            // Failures while building or sending the request are logged here and rethrown.
            val response = try {
                client.request {
                    var path = "/notifications/settings"
                    for ((key, value) in pathParams) {
                        path = path.replace("{$key}", value)
                    }
                    val fullUrl = StringBuilder()
                        .append(executor.getBaseUrl())
                        .append(pathPrefix(executor.isAuthenticated()))
                        .append(path)
                        .toString()
                    url(normalizeUrl(fullUrl))
                    method = httpMethod
                    expectSuccess = true
                    url {
                        queryParams.forEach { (key, value) -> parameters.append(key, value) }
                    }
                    method = httpMethod
                    applyAuthorization(
                        executor.isAuthenticated(),
                        executor.getAccessToken(),
                        executor.getCsrfToken(),
                        joinValues(executor.getCookies())
                    )
                    for ((key, value) in headers) {
                        header(key, value)
                    }
                }
            } catch (e: Exception) {
                Logger.withTag("KMP_HTTP_client").e("KMP_HTTP_client exception", e, "KMP_HTTP_client")
                throw e
            }
            // The element type for decoding comes from the declared return type.
            return response.body()
        } catch (e: Exception) {
            Logger.withTag("KMP_get_notification_settings").e("Failed to get notification settings", e)
            throw e
        }
    }

    /**
     * The opt-in is needed because body and bodyType are assigned directly below.
     */
    @OptIn(InternalAPI::class)
    suspend fun postFormEntries(
        senderId: String,
        appId: String,
        body: FormAppPostRequest?
    ): FormAppPostRequestResponse =
        try {
            val contentType = ContentType.Application.Json
            // For example, senderId "s1" and appId "a2" yield "/senders/s1/apps/a2/form/entries".
            val pathParams = mapOf("senderId" to senderId, "appId" to appId)

            val localVariableBody = body
            val localVariableQuery = mapOf<String, String>()
            val localVariableHeaders = mapOf<String, String>()

            // Failures while building or sending the request are logged, then rethrown
            val response = try {
                val localVariableRequest = HttpRequestBuilder()

                var path = "/senders/{senderId}/apps/{appId}/form/entries"
                for ((key, value) in pathParams) {
                    path = path.replace("{$key}", value)
                }
                val urlBuilder = StringBuilder()
                urlBuilder.append(executor.getBaseUrl())
                val urlString = urlBuilder.append(pathPrefix(executor.isAuthenticated())).append(path).toString()
                localVariableRequest.url(normalizeUrl(urlString))
                localVariableRequest.method = HttpMethod.Post

                localVariableRequest.contentType(contentType)
                localVariableRequest.expectSuccess = true
                localVariableRequest.headers {
                    localVariableHeaders.forEach { (key, value) -> append(key, value) }
                }
                localVariableRequest.contentType(contentType)
                // When body is null the POST is sent with no payload; otherwise the object is
                // assigned directly with bodyType Any instead of going through setBody.
                if (localVariableBody != null) {
                    localVariableRequest.body = localVariableBody
                    localVariableRequest.bodyType = typeInfo<Any>()
                }

                // Authorization is applied after the body and content type are set.
                localVariableRequest.applyAuthorization(
                    executor.isAuthenticated(),
                    executor.getAccessToken(),
                    executor.getCsrfToken(),
                    joinValues(executor.getCookies())
                )

                // The query map is empty, so the URL gets no parameters here.
                for ((key, value) in localVariableQuery) {
                    localVariableRequest.url.parameters.append(key, value)
                }

                HttpStatement(localVariableRequest, httpClient).execute()
            } catch (e: Exception) {
                val logger = Logger.withTag("KMP_HTTP_client")
                val level = Severity.Error
                if (logger.config.minSeverity <= level) {
                    logger.processLog(level, "KMP_HTTP_client", e, "KMP_HTTP_client exception")
                }
                throw e
            }
            // Decoding failures also go to the handler below and produce the default value.
            response.body<FormAppPostRequestResponse>()
        } catch (ex: Exception) {
            // A failure without a message is not logged at all; otherwise the message is logged at
            // debug level when that level is enabled.
            ex.message?.let {
                val level = Severity.Debug
                if (Logger.config.minSeverity <= level) {
                    Logger.processLog(level, "KMP_post_form_fields_data", null, it)
                }
            }
            // Callers receive the default response on failure and cannot tell it from a real reply
            // by the type alone.
            FormAppPostRequestResponse.defaultValue()
        }

    @OptIn(InternalAPI::class)
    suspend fun updateNotificationSettings(
        requestBody: UpdateNotificationSettingRequest?,
    ) {
        try {
                val method = HttpMethod.Post

                val headerParams = emptyMap<String, String>()
                val queryParams = emptyMap<String, String>()
                val pathParams = emptyMap<String, String>()
                try {
                    val request = HttpRequestBuilder()

                    var path = "/notifications/settings"
                    pathParams.forEach { (key, value) ->
                        path = path.replace("{$key}", value)
                    }

                    val url = StringBuilder()
                        .append(executor.getBaseUrl())
                        .append(pathPrefix(executor.isAuthenticated()))
                        .append(path)
                        .toString()
                    request.url(normalizeUrl(url))

                    request.method = method
                    request.expectSuccess = true
                    request.url {
                        queryParams.forEach { (key, value) ->
                            parameters.append(key, value)
                        }
                    }

                    request.method = method
                    // The JSON content type and body are set only when a request body is given;
                    // otherwise an empty POST is sent.
                    if (requestBody != null) {
                        request.body = requestBody
                        request.contentType(ContentType.Application.Json)
                        // TypeInfo is built by hand from Any; if typeOf throws, the reflected type
                        // is null rather than aborting the request.
                        request.bodyType = TypeInfo(Any::class, try {
                            typeOf<Any>()
                        } catch (t: Throwable) {
                            null
                        })
                    }

                    request.applyAuthorization(
                        executor.isAuthenticated(),
                        executor.getAccessToken(),
                        executor.getCsrfToken(),
                        joinValues(executor.getCookies())
                    )

                    headerParams.forEach { (key, value) ->
                        request.header(key, value)
                    }

                    // The response is discarded; with expectSuccess, reaching the next line means
                    // the status was successful.
                    HttpStatement(request, httpClient).execute()

                } catch (e: Exception) {
                    val logger = Logger.withTag("KMP_HTTP_client")
                    // Checking the minimum severity first skips the log call when error messages
                    // are filtered out.
                    if (logger.config.minSeverity <= Severity.Error) {
                        logger.log(tag = "KMP_HTTP_client", message = "KMP_HTTP_client exception", throwable = e, severity = Severity.Error)
                    }
                    throw e
                }

        } catch (e: Exception) {
            // Every failure is logged again under this method's own tag, then rethrown to the
            // caller.
            val logger = Logger.withTag("KMP_update_notification_settings")
            if (logger.config.minSeverity <= Severity.Error) {
                logger.log(tag = logger.tag, message = "Failed to update notification settings", throwable = e, severity = Severity.Error)
            }

            throw e
        }
    }
}
