/*
 * Turns a picked contact into a mention in a chat input. When a contact is clicked, the text
 * covered by the input's QuerySpan is replaced with the contact's insert text plus a trailing
 * space, and the suggestion popup is closed if it is showing. After that, `UpdateCoroutine` is
 * launched on the database context. The input's flag is set to true for the length of the edit and
 * then put back to its earlier value.
 */
package app.chat.coroutine

import M1.AutocompleteHolder
import D8.QuerySpan
import Pa.CommunityRepository
import Xb.AutocompleteBase
import Xb.AutocompleteInput
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.continuation.SessionStore
import app.data.Contact
import app.images.ContactImageLoader
import app.persistence.dao.ContactDao
import contacts.list.ContactSelectionListener
import contacts.list.ContactsAdapter
import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.launch

class MentionAutocompleteView(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    dbExecutor: Executor,
    dbDispatcher: CoroutineContext,
    contactDao: ContactDao,
    contactRepository: CommunityRepository,
    sharedPrefsStorage: SessionStore,
    imageLoader: ContactImageLoader
) : AutocompleteBase(), ContactSelectionListener, CoroutineScope {
    var presenter: ContactsAdapter? = null
    val contactDao: ContactDao
    val contactRepository: CommunityRepository
    val lifecycleOwner: LifecycleOwner
    val dbExecutor: Executor
    val dbDispatcher: CoroutineContext
    val sharedPrefsStorage: SessionStore
    val imageLoader: ContactImageLoader
    /**
     * The scope's context is the main dispatcher, so a coroutine launched without its own context
     * runs on the main thread; `onContactClicked` passes `dbDispatcher` instead.
     */
    override val coroutineContext: CoroutineContext
        get() = mainDispatcher
    var job: Job? = null
    val mainDispatcher: MainCoroutineDispatcher = Dispatchers.Main

    init {
        this.context = context
        this.lifecycleOwner = lifecycleOwner
        this.dbExecutor = dbExecutor
        this.dbDispatcher = dbDispatcher
        this.contactRepository = contactRepository
        this.contactDao = contactDao
        this.sharedPrefsStorage = sharedPrefsStorage
        this.imageLoader = imageLoader
    }

    override fun onContactClicked(contact: Contact) {
        // With no holder the text is left untouched, but the update coroutine further down is
        // still launched.
        val holder = holder as AutocompleteHolder?
        if (holder != null) {
            val input = holder.input as AutocompleteInput
            val editable = input.editText.text
            var range: IntArray? = null
            // the previous flag value is restored once the text has been replaced
            val previousFlag = input.flag
            input.flag = true
            // Only the first QuerySpan is used; if there is more than one, a message is logged and
            // the rest are ignored.
            val spans = editable.getSpans(0, editable.length, QuerySpan::class.java)
            if (!(spans == null || spans.size == 0)) {
                if (spans.size > 1) {
                    Gh.c_2.a.a("getQueryRange:  ERR: MORE THAN ONE QuerySpan.")
                }
                // Holds the span's start and end, for example 5 and 8 for "@jo" typed at offset 5;
                // those three characters become "john ".
                val intArray = IntArray(2)
                intArray[0] = editable.getSpanStart(spans[0])
                intArray[1] = editable.getSpanEnd(spans[0])
                range = intArray
            }
            if (range != null) {
                val start = range[0]
                val end = range[1]
                val username = contact.insertText
                // A null insert text leaves just a single space in place of the query.
                editable.replace(start, end, "${username ?: ""} ")
                if (input.isPopupShowing) {
                    val popup = input.popup
                    val window = popup.window
                    window.dismiss()
                    // After the window is dismissed, its content view and the anchor are cleared
                    // as well.
                    window.contentView = null
                    popup.anchorView = null
                }
            }
            input.flag = previousFlag
        }
        // This runs whether or not any text was replaced.
        launch(dbDispatcher, CoroutineStart.DEFAULT, UpdateCoroutine(this, contact))
    }
}
