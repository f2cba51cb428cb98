package com.quaranix.messenger.android.io.api

import app.model.response.CsrfResponse
import app.model.response.TokenResponse
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The server calls made around sign-in, before and while a session is set up.
 */
interface OnboardApiInterface {

    /** The session's CSRF token: 401 once the session has ended. */
    @GET("web/csrf")
    fun getCsrfToken(): Single<Response<CsrfResponse>>

    /** Trades the authorization code of a single sign-on callback for the user's tokens. */
    @FormUrlEncoded
    @POST("api/oauth/token")
    suspend fun authCodeLogin(@Field("code") code: String, @Field("grant_type") grantType: String): Response<TokenResponse>

    /** Signs in with a user name and password; the server answers with the session cookie. */
    @FormUrlEncoded
    @POST("web/auth/login")
    fun login(@Field("username") username: String, @Field("password") password: String): Single<Response<Unit>>
}
