/*
 * Keeps a login session and a few UI settings in a Preferences DataStore and serves them as the
 * ApiClient's base URL, tokens, cookies and authentication state. Writes run through small private
 * MutablePreferences extensions, each setting one key inside a dataStore.edit block. The key each
 * helper's body assigns is what counts, not its name. Reads take one snapshot with first(), so
 * each getter suspends for a single value and does not keep observing. Lists are stored as JSON
 * text through kotlinx.serialization, and cookies as a string set.
 */
package app.continuation

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey

import app.model.response.DashboardOrderResponseItem
import app.model.response.KudosCategoriesResponse

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity

class SettingsRepository(private val dataStore: DataStore<Preferences>) : ApiClient {
    /**
     * These strings are the names values are saved under, so renaming one leaves values already on
     * disk unread under the old name.
     */
    companion object {
        val domainKey = stringPreferencesKey("domain")
        val accessTokenKey = stringPreferencesKey("access_token")
        val csrfTokenKey = stringPreferencesKey("csrf_token")
        val apiContextKey = booleanPreferencesKey("api_context")
        val cookiesKey = stringSetPreferencesKey("cookies")
        val userIdKey = stringPreferencesKey("userId")
        val dashboardOrderKey = stringPreferencesKey("dashboard_order")
        val customKudosCategoriesKey = stringPreferencesKey("custom_kudos_categories")
    }

    /**
     * Resets cookies to an empty set, apiContext to false, and the domain, csrf token, access
     * token and userId to empty strings. The dashboard order and custom kudos categories keep
     * their values. Always returns true.
     */
    suspend fun clearPreferences(): Boolean {
        dataStore.edit {
            it.saveStatus(emptyList())
        }
        setFlag(false)
        saveAccessToken("")
        dataStore.edit {
            it.saveTitle("")
        }
        dataStore.edit {
            it.saveName("")
        }
        dataStore.edit {
            it.saveToken("")
        }
        return true
    }

    /**
     * Each value is written in its own edit, so the session is committed key by key rather than as
     * one transaction.
     */
    override suspend fun saveSession(
        domain: String,
        accessToken: String,
        csrfToken: String,
        cookies: List<String>,
        userId: String,
        apiContext: Boolean,
    ) {
        // saveAccessToken stores this under domainKey, while the accessToken parameter reaches
        // accessTokenKey through saveName just below.
        saveAccessToken(domain)

        dataStore.edit {
            it.saveName(accessToken)
        }
        dataStore.edit {
            it.saveTitle(csrfToken)
        }
        dataStore.edit {
            it.saveStatus(cookies)
        }
        setFlag(apiContext)
        dataStore.edit {
            it.saveToken(userId)
        }
        val logger = Logger
        // Builds and logs the message only when the configured minimum severity admits Debug; the
        // tag is empty.
        if (logger.config.minSeverity <= Severity.Debug) {
            logger.log(Severity.Debug, "", null, "apiContext: $apiContext")
        }
    }

    /**
     * Null when the key was never written, and an empty string after clearPreferences.
     */
    override suspend fun getAccessToken(): String? = dataStore.data.map {
        it[accessTokenKey]
    }.first()

    override suspend fun getCsrfToken(): String? = dataStore.data.map {
        it[csrfTokenKey]
    }.first()

    suspend fun getApiContext(): Boolean? = dataStore.data.map {
        it[apiContextKey]
    }.first()

    /**
     * Comes back in the stored set's order, with duplicates already merged when they were saved.
     */
    override suspend fun getCookies(): List<String> = dataStore.data.map {
        it[cookiesKey]?.toList() ?: emptyList()
    }.first()

    /** The stored domain, with https:// put in front when it names no scheme. */
    override suspend fun getBaseUrl(): String? = dataStore.data.map {
        it[domainKey]
    }.first()?.let { domain -> if (domain.contains("://")) domain else "https://$domain" }

    /**
     * A missing flag counts as not authenticated.
     */
    override suspend fun isAuthenticated(): Boolean = getApiContext() ?: false

    /**
     * Decodes the JSON under customKudosCategoriesKey, giving null when that key is absent;
     * malformed JSON makes decodeFromString throw.
     */
    suspend fun getUser(): KudosCategoriesResponse? {
        return dataStore.data.first()[customKudosCategoriesKey]?.let {
            Json.decodeFromString<KudosCategoriesResponse?>(it)
        }
    }

    suspend fun getDashboardOrder(): List<DashboardOrderResponseItem>? {
        val dashboardOrder = dataStore.data.first()[dashboardOrderKey]
        return if (dashboardOrder != null) {
                // A stored JSON null also decodes to null, which falls back to the default order.
                Json.decodeFromString<List<DashboardOrderResponseItem>?>(dashboardOrder)
                    ?: DashboardOrderResponseItem.defaultOrder
        } else {
            DashboardOrderResponseItem.defaultOrder
        }
    }

    /**
     * Returns the string saved under userIdKey, which saveSession fills from its userId argument.
     */
    suspend fun getCustomKudosCategories(): String? = dataStore.data.map {
        it[userIdKey]
    }.first()

    suspend fun setFlag(flag: Boolean) {
        dataStore.edit {
            it.setFlag(flag)
        }
    }

    /**
     * Stores the list as JSON under dashboardOrderKey, which is where getDashboardOrder decodes it
     * from.
     */
    suspend fun saveDashboardOrder(items: List<DashboardOrderResponseItem>) {
        dataStore.edit {
            it.saveHost(Json.encodeToString(items))
        }
    }

    suspend fun saveAccessToken(accessToken: String) {
        dataStore.edit {
            it.saveId(accessToken)
        }
    }

    private fun MutablePreferences.saveId(domain: String) {
        this[domainKey] = domain
    }

    private fun MutablePreferences.saveName(accessToken: String) {
        this[accessTokenKey] = accessToken
    }

    private fun MutablePreferences.saveTitle(csrfToken: String) {
        this[csrfTokenKey] = csrfToken
    }

    /**
     * Converting to a set drops duplicates, so ["a", "a", "b"] is stored as two cookies.
     */
    private fun MutablePreferences.saveStatus(cookies: List<String>) {
        this[cookiesKey] = cookies.toSet()
    }

    private fun MutablePreferences.setFlag(apiContext: Boolean) {
        this[apiContextKey] = apiContext
    }

    private fun MutablePreferences.saveToken(userId: String) {
        this[userIdKey] = userId
    }

    private fun MutablePreferences.saveHost(dashboardOrder: String) {
        this[dashboardOrderKey] = dashboardOrder
    }
}
