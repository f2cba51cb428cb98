package com.quaranix.messenger.android.io.model.receive

import app.model.response.SocialReaction
import kotlinx.serialization.Serializable

/**
 * The settings of the user's company that the app keeps in the session store after sign-in. No
 * file names this answer's fields: each is named after the store's key it is kept under (for
 * example launchpadActive under "launchpad_active"); a missing one is stored as off (or empty).
 */
@Serializable
data class SettingsResponse(
    val personalizedDashboardEnabled: Boolean = false,
    val launchpadActive: Boolean = false,
    val bookmarkEnabled: Boolean = false,
    val socialReactionsEnabled: Boolean = false,
    val socialReactionsList: List<SocialReaction> = emptyList(),
    val timelinePollsEnabled: Boolean = false,
    val engageStoriesEnabled: Boolean = false,
    val homeApp: Boolean = false,
    val engageHomePagesEnabled: Boolean = false,
    val engageShowWidgetLayoutEnabled: Boolean = false,
    val jitTranslationEnabled: Boolean = false,
    val blogArticleJitTranslationEnabled: Boolean = false,
    val newGlobalSearchEnabled: Boolean = false,
    val timelineButtonAtEnd: Boolean = false,
    val customKudosEnabled: Boolean = false,
    val commentOnCommentAvailable: Boolean = false,
    val usageAvailable: Boolean = false,
    val customCssEnabled: Boolean = false,
    val articlePodcast: Boolean = false,
    val systemWideTermsRequired: Boolean = false,
    val systemWidePushActivated: Boolean = false,
    val mobileCrashReportActive: Boolean = false,
    val coyoAnalyticsLicenseAvailable: Boolean = false,
    val mobileInitialView: String = "",
    val enabledFeatures: Set<String> = emptySet(),
    val restrictionAppLock: Boolean = false,
    val restrictionAppPasswordComplexity: String = "LOW",
    val forcedBiometricUnlock: Boolean = false,
    val chatFileUploadBlocked: Boolean = false,
    val keycloakEnabled: Boolean = false,
    val defaultLanguage: String = "",
)
