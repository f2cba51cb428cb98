package com.quaranix.messenger.android.io.model.receive

import app.model.response.SocialReaction

/** A reaction of a like event's reactions list: the reaction model of LikeCountResponse. */
typealias SocialReactionCount = SocialReaction
