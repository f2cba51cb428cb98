/*
 * Looks up the like's sender contact through the adapter's view model repository; if one is found,
 * it is handed to the holder on the main dispatcher, and if not, the holder is left unchanged.
 */
package app.likes

import app.page.LikeViewHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadLikeCoroutine(holder: LikeViewHolder, like: LikeUIItem) {

    val contactOrNull = (holder.parentAdapter as LikesAdapter)
        .reactionsViewModel
        .repository
        .database
        .getChannelPinDao()
        .getContact(like.like.senderId)

    contactOrNull?.let {
        withContext(Dispatchers.Main) {
            holder.setContactFromDb(contactOrNull = it)
        }
    }
}
