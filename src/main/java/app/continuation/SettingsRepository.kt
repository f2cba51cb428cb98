package app.continuation

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

import app.model.response.DashboardOrderResponseItem
import app.model.response.KudosCategoriesResponse

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

import o5.LogLevel
import o5.LogManager

class SettingsRepository(private val dataStore: DataStore<Preferences>) : ApiClient {
    companion object {
        private val domainKey = stringPreferencesKey("domain")
        private val accessTokenKey = stringPreferencesKey("access_token")
        private val csrfTokenKey = stringPreferencesKey("csrf_token")
        private val apiContextKey = stringPreferencesKey("api_context")
        private val cookiesKey = stringPreferencesKey("cookies")
        private val userIdKey = stringPreferencesKey("userId")
        private val dashboardOrderKey = stringPreferencesKey("dashboard_order")
        private val customKudosCategoriesKey = stringPreferencesKey("custom_kudos_categories")
    }

    /**
     * Each write runs as its own edit call, so a failure part way leaves the earlier values
     * cleared. Always returns true once all writes finish.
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
     * Writes are separate transactions in this order, so readers may see a partially saved
     * session. Null name and title are stored as empty strings.
     */
    suspend fun saveSession(
        accessToken: String,
        name: String?,
        title: String?,
        items: List<DashboardOrderResponseItem>,
        token: String?,
        flag: Boolean,
    ) {
        saveAccessToken(accessToken)

        dataStore.edit {
            it.saveName(name?:"")
        }
        dataStore.edit {
            it.saveTitle(title?:"")
        }
        dataStore.edit {
            it.saveStatus(items)
        }
        setFlag(flag)
        dataStore.edit {
            it.saveToken(token)
        }
        // Only the flag is logged, at debug level and below.
        val logger = LogManager.logger
        if (logger.config.minLevel <= LogLevel.Debug) {
            logger.log("", "apiContext: $flag", null, LogLevel.Debug)
        }
    }

    /**
     * Reads one snapshot and returns null if the key was never written.
     */
    suspend fun getAccessToken(): String? = dataStore.data.map {
        it[accessTokenKey]
    }.first()

    suspend fun getCsrfToken(): String? = dataStore.data.map {
        it[csrfTokenKey]
    }.first()

    suspend fun getApiContext(): String? = dataStore.data.map {
        it[apiContextKey]
    }.first()

    suspend fun getCookies(): String? = dataStore.data.map {
        it[cookiesKey]
    }.first()

    /**
     * Reads the custom_kudos_categories key. A stored value that is not valid JSON throws.
     */
    suspend fun getUser(): KudosCategoriesResponse? {
        return dataStore.data.first()[customKudosCategoriesKey]?.let {
            Json.decodeFromString<KudosCategoriesResponse?>(it)
        }
    }

    /**
     * Falls back to defaultOrder both when the key is absent and when the JSON decodes to null.
     */
    suspend fun getDashboardOrder(): List<DashboardOrderResponseItem>? {
        val dashboardOrder = dataStore.data.first()[dashboardOrderKey]
        return if (dashboardOrder != null) {
                Json.decodeFromString<List<DashboardOrderResponseItem>?>(dashboardOrder)
                    ?: DashboardOrderResponseItem.defaultOrder
        } else {
            DashboardOrderResponseItem.defaultOrder
        }
    }

    /**
     * Returns the value stored under the userId key.
     */
    suspend fun getCustomKudosCategories(): String? = dataStore.data.map {
        it[userIdKey]
    }.first()

    suspend fun setFlag(flag: Boolean) {
        dataStore.edit {
            it.setFlag(flag)
        }
    }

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
}
