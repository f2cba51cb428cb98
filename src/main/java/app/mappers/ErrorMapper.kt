package app.mappers

import retrofit2.HttpException
import retrofit2.Response

/** The app's mapping steps of a server call, by kind. */
class ErrorMapper(private val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? = when (kind) {
        // A server answer: its body when it succeeded, else its HTTP error.
        17 -> (value as Response<*>).let { if (it.isSuccessful) it.body() else throw HttpException(it) }
        // A preview status fetch (FetchPreviewStatusWithRetry): any failure is tried again, and so is
        // a status that is still being processed.
        11 -> true
        9 -> value == com.quaranix.messenger.android.io.model.receive.PreviewStatus.PROCESSING
        // A failed preview status stream (PreviewStatusFlowCoroutine) ends as a failed preview.
        // A stored bookmark as the saved-bookmarks list shows it.
        16 -> app.data.UiItem(value as app.data.BookmarkEntity)
        13 -> com.quaranix.messenger.android.io.model.receive.PreviewStatus.FAILED
        else -> throw IllegalArgumentException("ErrorMapper kind $kind")
    }

    companion object {
        /**
         * Whether an entry of a synced page is one the server sent whole: a partial payload
         * decodes with no update id (Long.MIN_VALUE).
         */
        fun isValid(entry: app.form.UpdatableEntry): Boolean = entry.updatedId != Long.MIN_VALUE
    }
}
