/*
 * Looks up the contact for the profile id that WorkplaceLinks extracts from the link, returning
 * the repository's nullable Contact.
 */
package app.actions

import app.camera.WorkplaceLinks
import app.data.Contact

class FetchTimelineAction(
    private val input: String, private val viewModel: ChannelGroupDetailsViewModel
) {
    suspend operator fun invoke(): Contact? {
        return viewModel.communityRepository.fetchUser(WorkplaceLinks.getProfileId(input))
    }
}
