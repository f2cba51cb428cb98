/*
 * Two jobs share this class. It forwards websocket notifications to SocketStatusRepository's
 * LiveData, and after sign-in it loads the server's settings into the session store. loadSettings
 * runs its three calls one after another on the given dispatcher. Each answer is stored only when
 * its body is non-null.
 */
package app.websocket

import app.continuation.SessionStore
import app.data.NotificationEntity
import app.logging.Logger2
import app.persistence.dao.NewsDao
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString

/**
 * The notifications of the websocket's notification topic: which ones the app takes, and handing
 * them on to the socket status repository.
 */
class NotificationRepository(
    private val coyoApiInterface: CoyoApiInterface,
    private val sharedPrefsStorage: SessionStore,
    private val statusRepository: SocketStatusRepository,
    private val syncMarkerDao: NewsDao,
    private val dispatcher: CoroutineContext,
) {
    /** A notification without a type name is not one the app can show. */
    fun shouldAccept(typeName: String?): Boolean = !typeName.isNullOrBlank()

    fun notify(notification: NotificationEntity) {
        // shouldAccept is not applied here, so every notification passed in is posted, whatever
        // its type name.
        statusRepository.post(notification)
    }

    /**
     * Run after each sign-in as "load the user's settings": the server's version, the content
     * languages and the settings of the user's company go to the session store, where FeatureAccess
     * and the screens read them. The returned job ends when they are stored; a failed call leaves
     * the earlier values.
     */
    fun loadSettings(): Job = CoroutineScope(dispatcher).launch {
        // A new scope is made on every call. The job is tied to no caller's lifecycle, so two
        // calls can run at the same time.
        try {
            // One try wraps all three calls, so a version call that throws skips the languages and
            // settings too. A null body, as Retrofit gives for an error status, skips only that
            // call's write. A null info stores a null version.
            coyoApiInterface.getBackendVersion().body()?.let { sharedPrefsStorage.setBackendVersionInfo(it.info?.version) }
            coyoApiInterface.getActiveLanguages().body()?.let { sharedPrefsStorage.setActiveLanguages(it.languages) }
            // Settings are written key by key. If a step throws partway through, for example while
            // encoding the reactions list, the keys already written keep their new values and the
            // rest keep their old ones.
            coyoApiInterface.getSettings().body()?.let { settings ->
                with(sharedPrefsStorage.store) {
                    getBoolean("personalized_dashboard_enabled").set(settings.personalizedDashboardEnabled)
                    getBoolean("launchpad_active").set(settings.launchpadActive)
                    getBoolean("bookmark_enabled").set(settings.bookmarkEnabled)
                    getBoolean("social_reactions_enabled").set(settings.socialReactionsEnabled)
                    // Stored as JSON text, encoded with the session store's own Json instance. A
                    // reader gets a string and must decode it.
                    getString("social_reactions_list").set(sharedPrefsStorage.json.encodeToString(settings.socialReactionsList))
                    getBoolean("timeline_polls_enabled").set(settings.timelinePollsEnabled)
                    getBoolean("engage_stories_enabled").set(settings.engageStoriesEnabled)
                    getBoolean("home_app").set(settings.homeApp)
                    getBoolean("engage_home_pages_enabled").set(settings.engageHomePagesEnabled)
                    getBoolean("engage_show_widget_layout_enabled").set(settings.engageShowWidgetLayoutEnabled)
                    getBoolean("jit_translation_enabled").set(settings.jitTranslationEnabled)
                    getBoolean("blog_article_jit_translation_enabled").set(settings.blogArticleJitTranslationEnabled)
                    getBoolean("new_global_search_enabled").set(settings.newGlobalSearchEnabled)
                    getBoolean("timeline_button_at_end").set(settings.timelineButtonAtEnd)
                    getBoolean("custom_kudos_enabled").set(settings.customKudosEnabled)
                    getBoolean("comment_on_comment_available").set(settings.commentOnCommentAvailable)
                    getBoolean("usage_available").set(settings.usageAvailable)
                    getBoolean("custom_css_enabled").set(settings.customCssEnabled)
                    getBoolean("article_podcast").set(settings.articlePodcast)
                    getBoolean("system_wide_terms_required").set(settings.systemWideTermsRequired)
                    getBoolean("system_wide_push_activated").set(settings.systemWidePushActivated)
                    getBoolean("mobile_crash_report_active").set(settings.mobileCrashReportActive)
                    getBoolean("coyo_analytics_license_available").set(settings.coyoAnalyticsLicenseAvailable)
                    getString("mobile_initial_view").set(settings.mobileInitialView)
                    // The only string-set key. The keys that follow carry the "key_" prefix, and
                    // readers must use the names exactly as written.
                    getStringSet("enabled_features").set(settings.enabledFeatures)
                    getBoolean("key_restriction_app_lock").set(settings.restrictionAppLock)
                    getString("key_restriction_app_password_complexity").set(settings.restrictionAppPasswordComplexity)
                    getBoolean("key_forced_biometric_unlock").set(settings.forcedBiometricUnlock)
                    getBoolean("key_chat_file_upload_blocked").set(settings.chatFileUploadBlocked)
                    getBoolean("key_keycloak_enabled").set(settings.keycloakEnabled)
                    getString("key_default_language").set(settings.defaultLanguage)
                }
            }
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the job stops it. The generic catch below would
            // otherwise log the cancellation and swallow it.
            throw e
        } catch (e: Exception) {
            // An unreachable server or an unreadable answer keeps the values stored before.
            Logger2.error(e)
        }
    }
}
