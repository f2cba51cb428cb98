package com.quaranix.messenger.android.io.api

import app.model.response.CsrfResponse
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET

/**
 * The server calls made around sign-in, before and while a session is set up.
 */
interface OnboardApiInterface {

    /** The session's CSRF token: 401 once the session has ended. */
    @GET("web/csrf")
    fun getCsrfToken(): Single<Response<CsrfResponse>>
}
