package app.actions

import com.quaranix.messenger.android.io.api.CoyoApiInterface

class RequestMagicLinkAction(
    private val viewModel: ChannelGroupDetailsViewModel
) {
    suspend operator fun invoke() = (viewModel.apiHolder.i as CoyoApiInterface).getMagicLinkToken()
}
