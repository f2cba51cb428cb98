/*
 * Names where the onboarding leads next. NavigationTarget is a second name for the same type.
 */
package login

/**
 * Where the onboarding leads next, beside its own screens: nowhere, the forced app update dialog,
 * the home screen, or the choice of the single sign-on region.
 */
enum class TimelineDatabaseHolder {
    NONE,
    APP_UPDATE,
    HOME,
    SSO_REGION_SELECTION,
}

/** The onboarding's navigation targets. */
typealias NavigationTarget = TimelineDatabaseHolder
