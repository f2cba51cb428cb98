package com.quaranix.messenger.android.io.api

import com.quaranix.messenger.android.io.model.receive.ExternalFileMetaDataResponse
import com.quaranix.messenger.android.io.model.receive.JwtResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The company server's REST API, as Retrofit calls it. Paths are relative to the server's base
 * URL and start with the API context ("web" or "api"), which the interceptors adjust.
 */
interface CoyoApiInterface {

    /** The metadata of a file stored outside the server, such as its web view link. */
    @GET("web/external-files/{fileId}/metadata")
    suspend fun getExternalFileMetadata(@Path("fileId") fileId: String): Response<ExternalFileMetaDataResponse>

    /** A JSON web token of the signed-in user. */
    @GET("web/authorization/jwt")
    suspend fun getJWTToken(): Response<JwtResponse>
}
