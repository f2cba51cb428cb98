package ui

/**
 * The screens' helper that LaunchpadActivity and ShareItemActivity declare for injection; no
 * injector fills it and no file of theirs calls a member.
 */
class ScreenHelper
