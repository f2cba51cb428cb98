package app.camera

/**
 * Handed to the dashboard and timeline view models for the welcome message's translation; they
 * only hold it, so it has no members yet.
 */
class WelcomeMessageTranslationHelper
