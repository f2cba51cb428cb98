/*
 * Answers feature-availability questions from a SessionStore: global permissions, stored flags,
 * the backend version and the tenant domain. Most checks pair a permission with a flag or a
 * minimum server version. Several build on each other: the workspace, pages and personal-timeline
 * checks use isEngageStoriesOutsideHomeApp, and the colleague-list checks use notification access
 * or the core domain. Version checks answer false when getBackendVersionInfo is null. Domain
 * checks match the whole stored domain against the regex lists in the companion object.
 */
package app.actions

import app.continuation.CoyoPermission as GlobalPermission
import app.continuation.SessionStore

/**
 * Caches no answers; every check calls into sharedPrefsStorage when invoked.
 */
class FeatureAccess(val sharedPrefsStorage: SessionStore) {

    /** Whether the server's custom stylesheet is on, which the custom content tab needs. */
    val isCustomCss: Boolean get() = sharedPrefsStorage.store.getBoolean("custom_css_enabled", false).get()

    /** Whether the user may write timeline posts (the new-post button shows on the timeline). */
    fun canWriteStories(): Boolean = sharedPrefsStorage.globalPermissions.contains("CREATE_TIMELINE_ITEM")

    /**
     * Whether the tenant's users archive comes from its alternative host (the contact sync's
     * special path); the stored flag "special_contact_sync" is written by no file.
     */
    fun needASpecialContactSync(): Boolean = sharedPrefsStorage.store.getBoolean("special_contact_sync", false).get()

    /** Forgets the permissions stored by the previous login, so a new login starts from its own. */
    fun resetFeatures() = sharedPrefsStorage.clearLaunchpadState()

    /**
     * True when the stored dashboard flag is set, or else when the domain fully matches a
     * mobileDomainPatterns entry, so those hosts get the dashboard whatever the flag says.
     */
    fun isPersonalizedDashboardEnabled(): Boolean {
        return sharedPrefsStorage.isPersonalizedDashboardPermissionEnabled ||
            mobileDomainPatterns.any { pattern -> pattern.matches(sharedPrefsStorage.getDomain()) }
    }

    fun canCreateShare(): Boolean {
        return sharedPrefsStorage.getGlobalPermissions().contains(GlobalPermission.CREATE_SHARE)
    }

    /**
     * ACCESS_WORKSPACES is not enough while engage stories run outside the home app;
     * hasPagesAccessOutsideHome applies the same rule to ACCESS_PAGES.
     */
    fun hasWorkspacesAccess(): Boolean {
        return sharedPrefsStorage.getGlobalPermissions().contains(GlobalPermission.ACCESS_WORKSPACES) &&
            !isEngageStoriesOutsideHomeApp()
    }

    fun hasPagesAccessOutsideHome(): Boolean {
        return sharedPrefsStorage.getGlobalPermissions().contains(GlobalPermission.ACCESS_PAGES) &&
            !isEngageStoriesOutsideHomeApp()
    }

    /**
     * Goes through hasNotificationsAccess, so it also needs a 28.1 or newer server.
     */
    fun hasColleagueListAndNotifications(): Boolean {
        return sharedPrefsStorage.getGlobalPermissions().contains(GlobalPermission.ACCESS_COLLEAGUE_LIST) &&
            hasNotificationsAccess()
    }

    /**
     * Same permission, but gated by matchesCoreDomain instead of by notification access.
     */
    fun hasColleagueListAndDomain(): Boolean {
        return sharedPrefsStorage.getGlobalPermissions().contains(GlobalPermission.ACCESS_COLLEAGUE_LIST) &&
            matchesCoreDomain()
    }

    fun isTimelinePollsEnabled(): Boolean {
        return sharedPrefsStorage.isTimelinePollsEnabled &&
            sharedPrefsStorage.getGlobalPermissions().contains(GlobalPermission.CREATE_POLL_TIMELINE_ITEM)
    }

    /**
     * Only the major number counts: 20.0.0 gives true, 19.9 gives false.
     */
    fun isServerVersionAtLeast20(): Boolean {
        return sharedPrefsStorage.getBackendVersionInfo()?.let { versionInfo ->
            versionInfo.major >= 20
        } ?: false
    }

    fun isEngageStoriesEnabled(): Boolean {
        return sharedPrefsStorage.isEngageStoriesEnabled
    }

    /**
     * Thresholds per release line: 18.9+, 20.3.4+ or 20.4+, then any 21+. For example, 20.3.3 and
     * 20.2.9 give false, while 20.3.4 and 20.5.0 give true; major 19 and majors below 18 reach the
     * else branch and give false.
     */
    fun isServerVersionSupported(): Boolean {
        return sharedPrefsStorage.getBackendVersionInfo()?.let { versionInfo ->
            when {
                versionInfo.major == 18 -> versionInfo.minor >= 9
                versionInfo.major == 20 -> if (versionInfo.minor == 3) versionInfo.patch >= 4 else versionInfo.minor >= 4
                else -> versionInfo.major >= 21
            }
        } ?: false
    }

    /**
     * Below the first threshold the answer is false. Past the first threshold but below the
     * second, only ACCESS_PAGES is needed. Past both, ACCESS_PAGES and ACCESS_NEWS are both
     * needed.
     */
    fun hasPagesAndNewsAccess(): Boolean {
        val minimumSupportedByVersion: Boolean = sharedPrefsStorage.getBackendVersionInfo()?.let { versionInfo ->
            when (versionInfo.major) {
                // 14.6.0 or 14.5.1+
                14 -> (versionInfo.minor >= 5 && versionInfo.patch >= 1) || versionInfo.minor >= 6
                // 16.1.0 or 16.0.1+
                16 -> (versionInfo.minor >= 0 && versionInfo.patch >= 1) || versionInfo.minor >= 1
                else -> versionInfo.major >= 17
            }
        } ?: false

        // Second threshold: 14.11+, 18.4+ or 19+. For example, 14.6.0 and 17.0 pass only the first
        // threshold and need just ACCESS_PAGES, while 19.0 passes both and needs both permissions.
        val minimumSupportedByOldBackend: Boolean = sharedPrefsStorage.getBackendVersionInfo()?.let { versionInfo ->
            when (versionInfo.major) {
                14 -> versionInfo.minor >= 11
                18 -> versionInfo.minor >= 4
                else -> versionInfo.major >= 19
            }
        } ?: false

        val concurrencyCheck = sharedPrefsStorage.getGlobalPermissions().contains(GlobalPermission.ACCESS_PAGES) &&
                sharedPrefsStorage.getGlobalPermissions().contains(GlobalPermission.ACCESS_NEWS)

        return if (minimumSupportedByVersion) {
            if (minimumSupportedByOldBackend) {
                concurrencyCheck
            } else {
                sharedPrefsStorage.getGlobalPermissions().contains(GlobalPermission.ACCESS_PAGES)
            }
        } else {
            false
        }
    }

    @Suppress("MagicNumber")
    fun hasNotificationsAccess(): Boolean {
        // 28.0 gives false; 28.1 and any 29+ give true.
        val minimumSupportedByVersion = sharedPrefsStorage.getBackendVersionInfo()?.let { versionInfo ->
            versionInfo.major >= 29 || (versionInfo.major == 28 && versionInfo.minor >= 1)
        } ?: kotlin.run { false }

        return sharedPrefsStorage.getGlobalPermissions().contains(GlobalPermission.ACCESS_NOTIFICATIONS) &&
            minimumSupportedByVersion
    }

    /**
     * Engage stories must be enabled and the store must say this is not the home app.
     */
    fun isEngageStoriesOutsideHomeApp(): Boolean {
        val isHomeApp = sharedPrefsStorage.homeApp
        return sharedPrefsStorage.isEngageStoriesEnabled && !isHomeApp
    }

    /**
     * Needs ACCESS_PERSONAL_TIMELINE plus either ENGAGE_TIMELINE_ENABLED or engage stories running
     * outside the home app.
     */
    fun hasPersonalTimeline(): Boolean {
        return sharedPrefsStorage.getGlobalPermissions().contains(GlobalPermission.ACCESS_PERSONAL_TIMELINE) &&
            (
                sharedPrefsStorage.getGlobalPermissions().contains(GlobalPermission.ENGAGE_TIMELINE_ENABLED) ||
                    isEngageStoriesOutsideHomeApp()
                )
    }

    fun isEngageHomePagesEnabled(): Boolean {
        return sharedPrefsStorage.isEngageHomePagesPermissionEnabled &&
            sharedPrefsStorage.getGlobalPermissions().contains(GlobalPermission.ACCESS_LANDING_PAGES) &&
            sharedPrefsStorage.getGlobalPermissions().contains(GlobalPermission.ENGAGE_HOMEPAGES_ENABLED)
    }

    /** Whether a reply may itself be replied to (comments on comments). */
    fun isCommentOnCommentEnabled(): Boolean = sharedPrefsStorage.isCommentOnCommentAvailable

    fun isJitTranslationEnabled(): Boolean {
        return sharedPrefsStorage.isJITTranslationEnabled
    }

    fun isBlogArticleJitTranslationEnabled(): Boolean {
        return sharedPrefsStorage.isBlogArticleJITTranslationEnabled
    }

    fun isNewGlobalSearchEnabled(): Boolean {
        return sharedPrefsStorage.isNewGlobalSearchEnabled &&
            sharedPrefsStorage.getGlobalPermissions().contains(GlobalPermission.SEARCH)
    }

    fun isSocialReactionsEnabled(): Boolean {
        return sharedPrefsStorage.canLike() &&
            sharedPrefsStorage.isSocialReactionsEnabled
    }

    /**
     * Regex.matches needs the whole domain to match, so a host that merely contains a listed name
     * fails.
     */
    fun matchesCoreDomain(): Boolean {
        return allDomainPatterns.any { pattern ->
            pattern.matches(sharedPrefsStorage.getDomain())
        }
    }

    /**
     * Its single pattern is also in coyoDomainPatterns, so any domain passing it passes
     * matchesCoreDomain too.
     */
    fun matchesMobileDomain(): Boolean {
        return mobileOnlyDomainPatterns.any { pattern ->
            pattern.matches(sharedPrefsStorage.getDomain())
        }
    }

    fun isTimelineButtonAtEnd(): Boolean {
        return sharedPrefsStorage.isTimelineButtonAtEnded
    }

    fun isBookmarkEnabled(): Boolean {
        return sharedPrefsStorage.isBookmarkEnabled
    }

    fun isCustomKudosEnabled(): Boolean {
        return sharedPrefsStorage.isCustomKudosEnabled
    }

    /**
     * Reads the same store value as isCommentOnCommentEnabled, so the two give the same answer.
     */
    fun isCommentOnCommentAvailable(): Boolean {
        return sharedPrefsStorage.isCommentOnCommentAvailable
    }

    fun isUsageAvailable(): Boolean {
        return sharedPrefsStorage.isUsageAvailable
    }

    companion object {
        /**
         * Entries starting with .* match any host ending in the rest of the pattern, such as
         * anything under .tenants.example.
         */
        private val coyoDomainPatterns = listOf(
            ".*\\.tenants\\.example".toRegex(),
            "sandbox\\.staging-host\\.example".toRegex(),
            "android-ui-tests\\.staging-host\\.example".toRegex(),
            "mobile\\.staging-host\\.example".toRegex(),
            "next\\.staging-host\\.example".toRegex(),
            "next-stories.staging-host\\.example".toRegex(),
            "xxl\\.staging-host\\.example".toRegex(),
            ".*\\.test-host\\.example".toRegex(),
        )

        private val testDomainPatterns = listOf(
            "team-hub.partner-one.example".toRegex(),
            "rail-hub.partner-two\\.example".toRegex(),
            "node0\\.platform-host\\.example".toRegex(),
            "mobiletest\\.go-host\\.example".toRegex(),
        )

        /**
         * Built once: the core host first, then every coyoDomainPatterns entry; matchesCoreDomain
         * checks against it.
         */
        val allDomainPatterns = mutableListOf(
            "core\\.platform-host\\.example".toRegex(),
        ).apply {
            addAll(coyoDomainPatterns)
        }

        val mobileDomainPatterns = listOf(
            "mobile\\.staging-host\\.example".toRegex(),
            "qa\\.staging-host\\.example".toRegex(),
            "core\\.platform-host\\.example".toRegex(),
            "next\\.staging-host\\.example".toRegex(),
        )

        private val mobileOnlyDomainPatterns = listOf(
            "mobile\\.staging-host\\.example".toRegex(),
        )
    }
}
