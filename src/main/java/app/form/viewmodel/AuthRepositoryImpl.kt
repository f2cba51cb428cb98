package app.form.viewmodel

/** The form app's auth repository, a Koin factory (KoinModuleConfigurer 14); no caller reads members of it. */
class AuthRepositoryImpl
