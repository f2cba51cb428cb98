package app.local

import app.form.GlobalSearchApi
import app.notification.settings.SettingsStorage

/** The notification settings source that Koin binds as SettingsStorage. */
class ItemInsertAdapter(override val api: GlobalSearchApi) : SettingsStorage
