package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.Serializable

/** A story of a sender's timeline, fetched on its own (FeedRepository.fetchStory); no code reads its fields. */
@Serializable
class StoryStandAloneResponse
