/*
 * Each call makes a new CommentsAdapter around the given listener; nothing is cached or shared
 * between lists.
 */
package app.di

import attachments.CommentsListener
import comments.CommentsAdapter

/** Makes the adapter of a comments list, whose row actions go to [CommentsListener]. */
class CommentsAdapterFactory {
    fun create(listener: CommentsListener): CommentsAdapter = CommentsAdapter(listener)
}
