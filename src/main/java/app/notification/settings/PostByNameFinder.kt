/*
 * Finds a category by id among the stored user's categories, returning null when there is no user,
 * no categories or no match.
 */
package app.notification.settings

import app.continuation.SettingsRepository
import app.model.response.KudosCategory

class PostByNameFinder(val createPostRepository: LocalStorage, val dataStore: SettingsRepository) {
    suspend fun findPostByName(categoryId: String): KudosCategory? {
        val categories = dataStore.getUser()?.categories
        return categories?.find { it.id == categoryId }
    }
}
