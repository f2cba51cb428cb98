package com.quaranix.messenger.android.io.model.receive

/**
 * One configuration of a notification channel (Channel.configs); it carries no fields that the app
 * reads.
 */
@kotlinx.serialization.Serializable
class Config
