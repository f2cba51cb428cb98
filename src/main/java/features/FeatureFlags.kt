package features

import app.websocket.ConfigurationStore

/**
 * The app graph's feature flags (featureFlagsProvider), injected into LaunchpadActivity,
 * ShareItemActivity and CreatePollOrKudosActivity; the chat's message actions read a switch from
 * its [config].
 */
class FeatureFlags(val config: ConfigurationStore)
