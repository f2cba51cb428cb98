/*
 * Wraps a community as a list item keyed by its id.
 */
package app.communities.info

import app.data.Community
import app.list.ListItem

data class CommunityItem(val community: Community) : ListItem() {
    override fun getKey(): Any? = community.id
}
