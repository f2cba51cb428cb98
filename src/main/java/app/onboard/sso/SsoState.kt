/*
 * The constants' order fixes their ordinals: NONE 0, PROCEED 1, ONBOARDING 2.
 */
package app.onboard.sso

/**
 * Where the single sign-on callback stands: nothing yet, go on into the app, or back to
 * onboarding after a failure.
 */
enum class SsoState {
    NONE,
    PROCEED,
    ONBOARDING,
}
