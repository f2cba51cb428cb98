package features

/**
 * The app graph's feature flags (featureFlagsProvider), injected into LaunchpadActivity,
 * ShareItemActivity and CreatePollOrKudosActivity; no file calls a member.
 */
class FeatureFlags
