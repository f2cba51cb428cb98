/*
 * Passes the input to the repository's user lookup as is, with no link parsing.
 */
package app.actions

class FetchUserAction(
    private val input: String,
    private val viewModel: ChannelGroupDetailsViewModel
) {
    suspend operator fun invoke() = viewModel.communityRepository.fetchUser(input)
}
