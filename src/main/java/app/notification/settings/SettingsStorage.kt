/*
 * Implementations only have to expose a GlobalSearchApi.
 */
package app.notification.settings

import app.form.GlobalSearchApi

/**
 * Source of the user's notification settings (repository.DataStoreWrapper).
 */
interface SettingsStorage {
    val api: GlobalSearchApi
}
