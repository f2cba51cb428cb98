/*
 * Nothing runs here; Options is an empty interface with no members.
 */
package com.quaranix.messenger.android.di.application

// Glide's configuration; Options is the entry point the app component offers it.
class GlideConfig {
    interface Options
}
