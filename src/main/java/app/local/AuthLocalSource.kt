package app.local

import app.form.GlobalSearchApi
import repository.OnboardLocalSource

/** The form app repository that Koin binds as OnboardLocalSource (FormAppViewModel2's). */
class AuthLocalSource(api: GlobalSearchApi) : OnboardLocalSource(api)
