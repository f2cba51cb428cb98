package app.mapping

import app.data.Contact
import app.model.response.ContactResponse

/** The contact as the contact table stores it, from the server's user. */
fun ContactResponse.map(): Contact = Contact(
    id = id,
    updatedId = updatedId,
    firstName = firstName,
    lastName = lastName,
    displayName = displayName,
    active = active ?: true,
    email = email,
    status = status,
    displayNameInitials = displayNameInitials,
    color = color,
    avatar = imageUrls?.avatar,
    cover = imageUrls?.cover,
    externalWorkspaceMember = externalWorkspaceMember ?: false,
    slug = slug,
    customProperties = properties,
    hasMessagingPermission = hasMessagingPermission,
)

/** The contact of a message's sender (the message sync's name of [map]). */
fun toContact(response: ContactResponse): Contact = response.map()
