package repository

import app.form.GlobalSearchApi

/**
 * Form app repository: FormAppViewModel2 reads the form's data and fields and submits its
 * entries through [api].
 */
open class OnboardLocalSource(val api: GlobalSearchApi)
