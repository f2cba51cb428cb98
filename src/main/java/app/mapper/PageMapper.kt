package app.mapper

import app.data.PageEntity
import com.quaranix.messenger.android.io.model.receive.PageItemResponse
import com.quaranix.messenger.android.io.persistence.data.Page.Companion.PageLocalType

/** The page as a stored row of the page list; what the list item does not carry stays empty. */
fun PageItemResponse.toEntity(): PageEntity = PageEntity(
    id = id,
    slug = slug,
    typeName = typeName.orEmpty(),
    created = null,
    displayNameInitials = "",
    displayName = displayName,
    color = "",
    modified = null,
    publishDate = null,
    name = displayName,
    description = description,
    usedLanguage = null,
    defaultLanguage = null,
    published = null,
    categories = null,
    imageUrls = imageUrls,
    visibility = "",
    autoSubscribeType = null,
    userSubscriptionsCount = memberCount?.toLong(),
    pageIsPublic = false,
    appNavigation = null,
    topApps = null,
    subscribed = false,
    autoSubscribe = false,
    adminIds = null,
    permissions = null,
    localType = PageLocalType.ALL,
)
