/*
 * Loads featured posts for the stored content language and the upper-cased resource country, then
 * clears the loading flag. Posts that arrive are mapped into featured items for the news section
 * state. When the list is empty, the entry with id "news" is removed from the dashboard order
 * instead.
 */
package app.dashboard

import app.camera.getCountry
import kotlinx.coroutines.flow.update

class LoadFeaturedPostsJob(private val viewModel: DashboardViewModel) {
    suspend operator fun invoke() {
        // 1. Fetch featured posts for the language and country
        val language = viewModel.sharedPrefsStorage.getContentLanguage()
        val country = viewModel.resources.getCountry().uppercase()
        val posts = viewModel.storiesRepository.fetchFeaturedPosts(language, country)
        // Cleared before the result is checked, so the spinner stops whether or not any posts came
        // back.
        viewModel.loadingLiveData.postValue(false)

        if (posts.isNotEmpty()) {
            // 2. Map to FeaturedPostItem
            val featuredItems = posts.map { post ->
                FeaturedPostItem(
                    id = post.id,
                    title = post.title,
                    imageUrl = post.image?.url,
                    displayName = if (post.publisher.type.lowercase() == "user") {
                        post.contactResponse?.displayName
                    } else {
                        post.page?.name
                    },
                    firstName = if (post.publisher.type.lowercase() == "user") {
                        post.contactResponse?.firstName
                    } else {
                        post.page?.displayName
                    },
                    avatarUrl = post.contactResponse?.imageUrls?.avatar,
                )
            }
            viewModel.newsState.update {
                SectionUiState(featuredItems, false)
            }
        } else {
            // 3. No featured posts — remove the news block from the dashboard order
            viewModel.dashboardOrderState.emit(
                viewModel.dashboardOrderState.value
                    .filterNot { it.id == "news" },
            )
        }
    }
}
