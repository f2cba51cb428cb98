/*
 * Fetches a channel's page through the page repository's API, passing "*".
 */
package app.actions

suspend fun ChannelGroupDetailsViewModel.fetchPage(channelUid: String) =
    pageRepository.apiInterface.getPage(channelUid, "*")
