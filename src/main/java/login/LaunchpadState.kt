/*
 * Names the onboarding's screens. LoginStep is a second name for the same type.
 */
package login

/**
 * The onboarding screen that shows: the welcome screen, the web login, the enforced password
 * change, or the terms of use to agree to.
 */
enum class LaunchpadState {
    WELCOME,
    WEB_LOGIN,
    ENFORCE_PASSWORD_CHANGE,
    AGREE_TOU,
}

/** The onboarding's login steps are its screens. */
typealias LoginStep = LaunchpadState
