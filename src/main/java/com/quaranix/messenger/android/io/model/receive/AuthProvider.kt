/*
 * Holds an authentication provider read through kotlinx.serialization; toLoginUrl fills the
 * redirect-URL string resource with the domain, then the slug, as format arguments.
 */
package com.quaranix.messenger.android.io.model.receive

import android.content.Context
import androidx.annotation.Keep
import com.quaranix.messenger.android.R
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class AuthProvider(
    val id: String,
    val name: String,
    val type: String,
    val active: Boolean,
    val slug: String,
    val autoLogin: Boolean
) {

    companion object {
        /**
         * Placeholder instance: all strings empty, both flags false.
         */
        val EMPTY = AuthProvider("", "", "", false, "", false)
    }

    fun toLoginUrl(context: Context, domain: String): String = context.getString(
        R.string.auth_provider_redirect_url,
        domain,
        slug
    )
}
