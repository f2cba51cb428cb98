/*
 * Joins the session's backend URL, then /files/, then the option's senderId and its id, with
 * slashes between them.
 */
package app.documents

import app.actions.ShareMoreOption
import app.continuation.SessionStore

/** Builds the web link of a file of the documents app on the signed-in domain. */
class ShareLinkProvider(private val session: SessionStore) {
    fun getShareLink(option: ShareMoreOption): String = "${session.getBackendUrl()}/files/${option.senderId}/${option.id}"
}
