/*
 * Wraps one likes row as a list item whose equality and hash depend only on that row, so wrappers
 * of equal rows count as the same item.
 */
package app.likes

import app.data.LikesEntityRow
import app.list.ListItem

class LikeUIItem(val like: LikesEntityRow) : ListItem() {
    override val item: Any get() = like
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LikeUIItem) return false
        if (like != other.like) return false
        return true
    }

    override fun hashCode(): Int {
        return like.hashCode()
    }

    override fun toString(): String {
        return "LikeUIItem(like=$like)"
    }
}
