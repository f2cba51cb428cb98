/*
 * As a fun interface it can be given as a lambda; create returns Any, so callers cast the result.
 */
package app.feed2

import android.content.Context
import androidx.fragment.app.Fragment

/**
 * Makes the controller of the comment input box's contact mentions for a screen. Nothing in the
 * build implements it yet: the mention view it drives (app/chat/coroutine/MentionAutocompleteView)
 * waits for its library.
 */
fun interface ContactPresenterFactory {
    fun create(context: Context, fragment: Fragment): Any
}
