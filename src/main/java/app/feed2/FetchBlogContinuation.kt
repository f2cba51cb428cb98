/*
 * Forwards a blog ID, domain and language to the view model's widget repository fetch when
 * invoked.
 */
package app.feed2

class FetchBlogContinuation(
    private val viewModel: NewsViewModel,
    private val blogId: String,
    private val domain: String,
    private val language: String
) {
    suspend operator fun invoke() {
        viewModel.widgetRepository.fetchBlog(blogId, domain, language)
    }
}
