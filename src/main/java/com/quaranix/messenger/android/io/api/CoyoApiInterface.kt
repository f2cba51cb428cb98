package com.quaranix.messenger.android.io.api

import app.model.response.ContactResponse
import com.quaranix.messenger.android.io.model.receive.ExternalFileMetaDataResponse
import com.quaranix.messenger.android.io.model.receive.HRIntegrationStatusResponse
import com.quaranix.messenger.android.io.model.receive.JwtResponse
import com.quaranix.messenger.android.io.model.receive.TimeOffBalanceResponse
import com.quaranix.messenger.android.io.model.receive.TimeoffResponse
import com.quaranix.messenger.android.io.model.send.RegisterDeviceRequest
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The company server's REST API, as Retrofit calls it. Paths are relative to the server's base
 * URL and start with the API context ("web" or "api"), which the interceptors adjust.
 */
interface CoyoApiInterface {

    /** The metadata of a file stored outside the server, such as its web view link. */
    @GET("web/external-files/{fileId}/metadata")
    suspend fun getExternalFileMetadata(@Path("fileId") fileId: String): Response<ExternalFileMetaDataResponse>

    /** The signed-in user. */
    @GET("web/users/me")
    suspend fun me(): Response<ContactResponse>

    /** A JSON web token of the signed-in user. */
    @GET("web/authorization/jwt")
    suspend fun getJWTToken(): Response<JwtResponse>

    /** Registers this device for the user's push messages. */
    @POST("web/users/{userId}/devices")
    fun registerDevice(@Path("userId") userId: String, @Body request: RegisterDeviceRequest): Single<Response<Unit>>

    /** [registerDevice], as a suspending call. */
    @POST("web/users/{userId}/devices")
    suspend fun registerDeviceAsync(@Path("userId") userId: String, @Body request: RegisterDeviceRequest): Response<Unit>

    /** Whether the HR integration is set up for the user's company. */
    @GET("web/hr-integration/status")
    suspend fun getHRIntegrationStatus(): Response<HRIntegrationStatusResponse>

    /** The user's time-off balance from the HR integration. */
    @GET("web/hr-integration/time-off/balance")
    suspend fun getTimeoffBalance(): Response<TimeOffBalanceResponse>

    /** One page of the user's time-off entries from the HR integration. */
    @GET("web/hr-integration/time-off")
    suspend fun getTimeoffList(@Query("size") size: String): Response<TimeoffResponse>
}
