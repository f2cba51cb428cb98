package app.local

import app.form.GlobalSearchApi
import repository.DataStoreWrapper

/** The notification settings source that Koin binds as SettingsStorage: the DataStoreWrapper that updates cast it to. */
class ItemInsertAdapter(api: GlobalSearchApi) : DataStoreWrapper(api)
