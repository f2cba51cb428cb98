/*
 * Wraps the raw token call in ApiResponse, which LoginWithJwtAction checks and reads as a
 * JwtResponse.
 */
package app.actions

import app.network.ApiResponse

class RequestMagicLinkAction(
    private val viewModel: ChannelGroupDetailsViewModel
) {
    suspend operator fun invoke() = ApiResponse(viewModel.pageRepository.apiInterface.getJWTToken())
}
