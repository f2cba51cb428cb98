/*
 * Carries no data or behaviour; each constant is only a label that click routing compares against.
 */
package settings.ui

/**
 * The page or action a settings click leads to: the main settings page, its sub-pages (feedback,
 * licenses, content language) and the entries that open another screen or act at once.
 */
enum class SettingsSection {
    SETTINGS,
    FEEDBACK,
    LICENSES,
    CONTENT_LANGUAGE,
    LANGUAGE,
    CHECK_FOR_UPDATES,
    ENTERPRISE_API,
    LOGOUT,
    NETWORK_DIAGNOSTICS,
    OSS_LICENSES,
    REPORT_BUG,
}
