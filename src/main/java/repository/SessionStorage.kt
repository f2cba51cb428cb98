/*
 * Passes a global search straight to the API with the term, the language and the fallback language
 * unchanged.
 */
package repository

import app.form.GlobalSearchApi
import app.model.response.GlobalSearchResult

/**
 * Global search repository of GlobalSearchViewModel.
 */
open class SessionStorage(val api: GlobalSearchApi) {
    suspend fun search(searchTerm: String, language: String, fallbackLanguage: String): GlobalSearchResult =
        api.searchGlobal(searchTerm, language, fallbackLanguage)
}
