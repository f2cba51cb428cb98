package app.local

import app.form.GlobalSearchApi
import repository.SessionStorage

/** The global search repository that Koin binds as SessionStorage (GlobalSearchViewModel's). */
class OnboardLocalSourceImpl(api: GlobalSearchApi) : SessionStorage(api)
