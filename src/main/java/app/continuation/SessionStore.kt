/*
 * Keeps the signed-in session, its login and lock settings, permissions and server feature flags
 * in SharedPreferences through an RxSharedPreferences wrapper. Almost every getter reads its key
 * afresh on each access and holds no copy of its own. Setters write single keys, and the clear
 * methods delete groups of keys, so later reads fall back to each accessor's default. Permissions
 * are stored as a raw string set and are exposed both as observable streams and as plain getters.
 * Backend version and social reactions are kept as JSON strings handled by the injected Json.
 */
package app.continuation

import android.content.SharedPreferences
import android.content.res.Resources
import android.os.Build
import com.quaranix.messenger.android.io.model.receive.BackendVersion as BackendVersionInfo
import app.model.response.SocialReaction
import com.f2prateek.rx.preferences2.RxSharedPreferences
import java.util.Collections
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Every accessor names its key and default at the call site, so a key read in one place and
 * written in another must use the same literal string to stay in step.
 */
class SessionStore(preferences: SharedPreferences, resources: Resources, val json: Json) {
    /**
     * Raw shared preferences.
     */
    val preferences: SharedPreferences = preferences
    /**
     * Each getString, getBoolean or similar call on this wrapper returns a handle for one key with
     * the default supplied; get returns that default while the key is absent.
     */
    val store = RxSharedPreferences.create(preferences)
    /**
     * As RxSharedPreferences observables, these emit the current value on subscription and again
     * on each change, with an empty string while the key is unset.
     */
    private val userIdFlow = store.getString("userId", "").asObservable()
    private val clientIdFlow = store.getString("client_id", "").asObservable()

    /**
     * The single source for both permission streams below; it emits an empty set until permissions
     * are stored and again after the key is deleted.
     */
    private val globalPermissionsStream = store.getStringSet("global_permissions", Collections.emptySet()).asObservable()

    /**
     * Each emission of the raw server strings is turned into CoyoPermission values, so subscribers
     * see a fresh set every time the stored permissions change.
     */
    val permissionsFlow = globalPermissionsStream.map { permissions -> CoyoPermission.fromServerPermissions(permissions.toSet()) }

    /**
     * A case-sensitive exact match against the raw strings, so only an entry of exactly "LIKE"
     * yields true.
     */
    private val canLikeFlow = globalPermissionsStream.map { "LIKE" in it }

    val canCreateCommentFlow = globalPermissionsStream.map { "CREATE_COMMENT" in it }

    /**
     * User agent with information about the device.
     */
    val userAgent: String = buildString {
        append(System.getProperty("http.agent") ?: "Android API ${Build.VERSION.SDK_INT}, ${Build.DEVICE}, ${Build.MODEL}")
        append(' ')
    }

    fun getContentLanguage(): String = store.getString("key_content_language", "").get()

    /**
     * An absent or blank entry gives null without parsing; any other text is decoded, and text
     * that is not valid JSON for this type throws from decodeFromString.
     */
    val socialReactionsList: List<SocialReaction>?
        get() = store.getString("social_reactions_list", "").get().takeIf { it.isNotBlank() }?.let { json.decodeFromString<List<SocialReaction>?>(it) }

    fun setAccessToken(value: String) {
        store.getString("access_token", "").set(value)
    }

    fun setActiveLanguages(value: List<String>) {
        store.getStringSet("active_languages", Collections.emptySet()).set(value.toSet())
    }

    /**
     * A null argument writes nothing, so an earlier stored version stays in place.
     */
    fun setBackendVersionInfo(info: BackendVersionInfo?) {
        info?.let {
            store.getString("backend_version_info", "").set(json.encodeToString(it))
        }
    }

    fun setBiometricUnlockEnabled(value: Boolean) {
        store.getBoolean("key_biometric_unlock_enabled", false).set(value)
    }

    fun setCsrfToken(value: String) {
        store.getString("csrf_token", "").set(value)
    }

    fun setDomain(value: String) {
        store.getString("domain", "").set(value)
    }

    fun setHasToAgreeTerms(value: Boolean) {
        // For a review account the flag is forced to true whatever value is passed.
        if (isReviewAccount()) {
            store.getBoolean("has_to_agree_terms", false).set(true)
            return
        }

        store.getBoolean("has_to_agree_terms", false).set(value)
    }

    /** Whether the user still has to accept the terms (the launcher opens them first). */
    fun shouldAcceptTerms(): Boolean = store.getBoolean("has_to_agree_terms", false).get()

    /** The link the launcher was opened with (its text, "null" for none). */
    fun storeDeepLink(link: String) {
        store.getString("deep_link", "").set(link)
    }

    /** The stored link (empty when none is kept). */
    val deepLink: String
        get() = store.getString("deep_link", "").get()

    /**
     * Deleting both keys makes later reads return the defaults, as if no channel sync had run.
     */
    fun clearChannelSyncMarkers() {
        store.getLong("channel-sync-marker-min").delete()
        store.getLong("channel-sync-marker-max").delete()
    }

    fun setLoggedIn(value: Boolean) {
        store.getBoolean("logged_in", false).set(value)
    }

    /**
     * Clears the zip-done flag along with the min and max markers.
     */
    fun clearContactSyncMarkers() {
        store.getLong("contact-sync-marker-min").delete()
        store.getLong("contact-sync-marker-max").delete()
        store.getLong("key_contact_sync_by_zip_done").delete()
    }

    fun setProfileFields(value: String) {
        store.getString("profile_fields", "").set(value)
    }

    fun clearLaunchpadState() {
        // Deleting global_permissions here, even through a boolean handle, removes the stored
        // permission set, so the permission streams emit an empty set.
        store.getBoolean("global_permissions", false).delete()
        store.getBoolean("launchpad_animation", false).delete()
    }

    fun setRefreshToken(value: String) {
        store.getString("refresh_token", "").set(value)
    }

    /**
     * Removes tokens, cookies, user id, slug and the login and SSO flags. Domain, username, client
     * id, API context and permissions are not touched here.
     */
    fun clearSession() {
        store.getString("access_token", "").delete()
        store.getString("refresh_token", "").delete()
        store.getString("session_cookie", "").delete()
        store.getString("userId", "").delete()
        store.getString("slug", "").delete()
        store.getString("csrf_token", "").delete()
        store.getStringSet("cookies", Collections.emptySet()).delete()
        store.getBoolean("logged_in", false).delete()
        store.getBoolean("sso_login", false).delete()
        store.getBoolean("key_sso_callback_supported", false).delete()
    }

    fun setUserId(value: String) {
        store.getString("userId", "").set(value)
    }

    /** The user name of the last password login, offered again in the login form. */
    val username: String get() = store.getString("username", "").get()

    fun setUsername(value: String) {
        store.getString("username", "").set(value)
    }

    /** Whether the server hands single sign-on logins back to the app (api context) instead of the web. */
    val ssoCallbackSupported: Boolean get() = store.getBoolean("key_sso_callback_supported", false).get()

    /** The signed-in user's id. */
    fun currentUserId(): String = userId

    /** Whether [contactId] is the signed-in user. */
    fun isCurrentUser(contactId: String): Boolean = contactId == userId

    var clientId: String
        get() = store.getString("client_id", "").get()
        set(value) = store.getString("client_id", "").set(value)

    /** Marks the contact sync by zip as done, so it is not run again until the markers are cleared. */
    fun setContactSyncByZipDone(value: Boolean) {
        store.getBoolean("key_contact_sync_by_zip_done", false).set(value)
    }

    fun clearSyncMarkers() {
        // Contact markers are cleared before channel markers; each call only deletes keys, so the
        // order has no effect on the result.
        clearContactSyncMarkers()
        clearChannelSyncMarkers()
    }

    fun isAnalyticsLicenseAvailable(): Boolean = store.getBoolean("coyo_analytics_license_available", false).get()

    fun isReviewAccount(): Boolean {
        // Reads the stored domain once into a local value for the check below.
        val domain = domain
        // A plain substring test, so any domain that contains this text counts, including
        // subdomains.
        val isMobileReviewDomain = domain.contains("appreview.example")
        // The flag defaults to true, so a matching domain with no stored flag counts as a review
        // account; for example "x.appreview.example" with the key absent gives true.
        return isMobileReviewDomain && store.getBoolean("REVIEW_TERMS_OF_USE", true).get()
    }

    fun addCookie(newCookie: String) {
        // The name is the text before the first "=". For "SESSION=abc; Path=/" it is "SESSION"; a
        // cookie with no "=" uses its whole text as the name.
        val newCookieName = newCookie.substringBefore("=")
        // The stored cookies are read once, and any entry with the same name is dropped before the
        // new one is added, so at most one cookie per name is kept.
        val cookies = cookies.toMutableSet().apply {
            // Remove old cookies with the same name.
            removeAll { cookie ->
                newCookieName == cookie.substringBefore("=")
            }
            add(newCookie)
        }
        // Stored as a string set, so the order of cookies is not kept.
        store.getStringSet("cookies", Collections.emptySet()).set(cookies.toList().toSet())
    }

    fun isAppLockEnabled(): Boolean = store.getBoolean("key_restriction_app_lock", false).get()

    /**
     * Defaults to "LOW" while no complexity is stored.
     */
    fun getAppPasswordComplexity(): String = store.getString("key_restriction_app_password_complexity", "LOW").get()

    val encryptedSalt: String
        get() = store.getString("key_encrypted_salt", "").get()

    fun getInvalidAppUnlockAttempts(): Int = store.getInteger("key_user_invalid_app_unlock_attempts", 0).get()

    /**
     * True only for the exact value "api"; the context defaults to "web" when unset.
     */
    val isApiContext: Boolean get() = apiContext == CONTEXT_API

    val isBiometricUnlockEnabled: Boolean get() = store.getBoolean("key_biometric_unlock_enabled", false).get()

    val isForcedBiometricUnlock: Boolean get() = store.getBoolean("key_forced_biometric_unlock", false).get()

    val isChatFileUploadBlocked: Boolean get() = store.getBoolean("key_chat_file_upload_blocked", false).get()

    val isKeycloakEnabled: Boolean get() = store.getBoolean("key_keycloak_enabled", false).get()

    val defaultLanguage: String
        get() = store.getString("key_default_language", "").get()

    val isEngageWidgetLayoutEnabled: Boolean get() = store.getBoolean("engage_show_widget_layout_enabled", false).get()

    /**
     * Flag to check, if user is forced to change the password.
     */
    val isPasswordChangeEnforced: Boolean get() = store.getBoolean("enforce_password_change", false).get()

    val isSsoLogin: Boolean get() = store.getBoolean("sso_login", false).get()

    /**
     * Converted again from the raw strings on each access.
     */
    val permissions: Set<CoyoPermission> get() = CoyoPermission.fromServerPermissions(globalPermissions)

    @JvmName("globalPermissionSet")
    fun getGlobalPermissions(): Set<CoyoPermission> = permissions

    @JvmName("storedDomain")
    fun getDomain(): String = domain

    /** The server's address: the stored domain, https unless it names its scheme. */
    fun getBackendUrl(): String = if (domain.contains("://")) domain else "https://$domain"

    /** The server features switched on for the user's company (such as "FOLLOW_USER"); empty until stored. */
    fun getEnabledFeatures(): Set<String> = store.getStringSet("enabled_features", Collections.emptySet()).get()

    @JvmName("storedBackendVersionInfo")
    fun getBackendVersionInfo(): BackendVersionInfo? = backendVersionInfo

    fun canLike(): Boolean = canLike

    val isPersonalizedDashboardPermissionEnabled: Boolean get() = store.getBoolean("personalized_dashboard_enabled", false).get()

    val isTimelinePollsEnabled: Boolean get() = store.getBoolean("timeline_polls_enabled", false).get()

    val isEngageStoriesEnabled: Boolean get() = store.getBoolean("engage_stories_enabled", false).get()

    val homeApp: Boolean get() = store.getBoolean("home_app", false).get()

    val isEngageHomePagesPermissionEnabled: Boolean get() = store.getBoolean("engage_home_pages_enabled", false).get()

    val isJITTranslationEnabled: Boolean get() = store.getBoolean("jit_translation_enabled", false).get()

    /** Whether content is offered translated (JIT translation on). */
    fun hasTranslations(): Boolean = isJITTranslationEnabled

    val isBlogArticleJITTranslationEnabled: Boolean get() = store.getBoolean("blog_article_jit_translation_enabled", false).get()

    val isNewGlobalSearchEnabled: Boolean get() = store.getBoolean("new_global_search_enabled", false).get()

    val isSocialReactionsEnabled: Boolean get() = store.getBoolean("social_reactions_enabled", false).get()

    val isTimelineButtonAtEnded: Boolean get() = store.getBoolean("timeline_button_at_end", false).get()

    val isBookmarkEnabled: Boolean get() = store.getBoolean("bookmark_enabled", false).get()

    val isCustomKudosEnabled: Boolean get() = store.getBoolean("custom_kudos_enabled", false).get()

    val isCommentOnCommentAvailable: Boolean get() = store.getBoolean("comment_on_comment_available", false).get()

    val isUsageAvailable: Boolean get() = store.getBoolean("usage_available", false).get()

    fun isBackendVersionSupported() = backendVersionInfo.let { info ->
        if (info != null) {
            with(info) {
                when {
                    major > 21 -> true
                    major == 21 && minor == 2 && patch >= 2 -> true
                    major == 21 && minor > 2 -> true
                    major == 18 && minor == 10 && patch >= 3 -> true
                    major == 18 && minor >= 10 -> true
                    else -> false
                }
            }
        } else {
            false
        }
    }

    /**
     * Reads and writes go to "api_context" with "web" as the default, so isWebContext is true
     * until another value is stored.
     */
    var apiContext: String get() = store.getString("api_context", CONTEXT_WEB).get()
        set(value) { store.getString("api_context", CONTEXT_WEB).set(value) }

    /**
     * Null while no version is stored; setBackendVersionInfo skips null, so a null never clears
     * an earlier value.
     */
    val backendVersionInfo: BackendVersionInfo?
        get() {
            val rawJson = store.getString("backend_version_info", "").get()
            // An empty string maps to null before decoding; malformed stored JSON throws from
            // decodeFromString.
            return rawJson.ifEmpty { null }?.let { json.decodeFromString<BackendVersionInfo?>(it) }
        }

    /**
     * Reads the current stored set on each call, unlike canCreateCommentFlow, which pushes
     * changes.
     */
    val canCreateComment: Boolean get() = globalPermissions.contains("CREATE_COMMENT")

    val canLike: Boolean get() = globalPermissions.contains("LIKE")

    /**
     * Turned into a list from a set, so the order of the entries is not defined.
     */
    val cookies: List<String>
        get() = store.getStringSet("cookies", emptySet<String>()).get().toList()

    val isWebContext: Boolean get() = apiContext == CONTEXT_WEB

    val accessToken: String
        get() = store.getString("access_token", "").get()

    val activeLanguages: List<String>
        get() = store.getStringSet("active_languages", emptySet<String>()).get().toList()

    val csrfToken: String
        get() = store.getString("csrf_token", "").get()

    /**
     * Returns the domain in the stored format.
     *
     * @return the domain in the stored format.
     */
    val domain: String
        get() = store.getString("domain", "").get()

    val encryptedIv: String
        get() = store.getString("key_encrypted_iv", "").get()

    val encryptedLockPassword: String
        get() = store.getString("key_encrypted_lock_password", "").get()

    val globalPermissions: Set<String>
        get() = store.getStringSet(
            "global_permissions",
            Collections.emptySet()
        ).get()

    /**
     * Whether the signed-in user has to accept the terms: a review account always; any other
     * when the has_to_agree_terms flag and the system-wide terms requirement are both true.
     */
    val mustAcceptTerms
        get() = isLoggedIn && (isReviewAccount() || (store.getBoolean("has_to_agree_terms", false).get() && isTermsRequiredSystemWide))

    val isLoggedIn: Boolean get() = store.getBoolean("logged_in", false).get()

    val isTermsRequiredSystemWide: Boolean get() = store.getBoolean("system_wide_terms_required", false).get()

    val mobileInitialView: String?
        get() = store.getString("mobile_initial_view", "").get()

    /**
     * Returns the locally persisted profile fields.
     */
    val profileFields: String
        get() = store.getString("profile_fields", "").get()

    /**
     * The value is stored on every set and starts at 0 while the key is absent.
     */
    var readAllNotificationToastCount: Int
        get() = store.getInteger("read_all_notification_toast_count", 0).get()
        set(value) {
            store.getInteger("read_all_notification_toast_count", 0).set(value)
        }

    /**
     * Stored as a set, so there are no duplicates and no insertion order. The list is sorted by
     * case-sensitive String.compareTo, so ["b", "A", "a"] becomes ["A", "a", "b"].
     */
    val recentSearches: List<String>
        get() = store.getStringSet(
            "recent_searches",
            emptySet<String>(),
        ).get().toList().sortedWith { search1, search2 ->
            search1.compareTo(search2)
        }

    val refreshToken: String
        get() = store.getString("refresh_token", "").get()

    val userId: String
        get() = store.getString("userId", "").get()

    /**
     * These are the two values compared against api_context by isApiContext and isWebContext.
     */
    companion object {
        private const val CONTEXT_API = "api"
        private const val CONTEXT_WEB = "web"
    }
}

/** The signed-in user's id, under the name the like updates (`LikeCountUpdateJob`) read it by. */
fun SessionStore.getUserId(): String = userId
