/*
 * Tests a word against the view model's previews: type 0 checks linkPreviews and any other type
 * checks pinnedLinkPreviews. A match is any preview whose URL contains the word.
 */
package app.timeline.create

// Keeps only words that have no link preview yet
class LinkPreviewFilter(
    val viewModel: CreateTimelineViewModel,
    val type: Int,
) : Function1<String, Boolean> {

    override fun invoke(it: String): Boolean {
        return when (type) {
            0 -> {
                with(viewModel) {
                    // While linkPreviews has no value, every word is rejected, so no URL is
                    // fetched.
                    val containedIn = linkPreviews.value ?: return@with false
                    containedIn.none { preview -> preview.url?.contains(it) == true }
                }
            }
            else -> {
                with(viewModel) {
                    val containedIn = pinnedLinkPreviews
                    containedIn.none { preview -> preview.url?.contains(it) == true }
                }
            }
        }
    }
}
