/*
 * Gives the attachments screen the attachment list for one channel and two translated header
 * strings. The channel id is read once from saved state under "channelId", and an empty string is
 * used when it is absent. A MutableLiveData seeded with that id is switchMapped to the
 * repository's LiveData, so the query runs only while the result is observed.
 */
package app.activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.switchMap
import app.actions.BaseViewModel
import com.quaranix.messenger.android.R
import app.content.AttachmentRepository
import app.content.TranslationsRepository

class AttachmentsViewModel(
    val attachmentRepository: AttachmentRepository,
    translationsRepository: TranslationsRepository,
    savedStateHandle: SavedStateHandle
) : BaseViewModel(translationsRepository) {

    /**
     * The source LiveData is not kept in a field, so the channel id cannot be changed after
     * construction.
     */
    val attachments = MutableLiveData<String>().apply {
        value = savedStateHandle.get<String>("channelId") ?: ""
    }.switchMap {
        attachmentRepository.getAttachmentsForChannel(it)
    }

    val headerTitle: LiveData<String> = translation(R.string.cosmic_chat_files_and_media_title)
    val headerSubtitle: LiveData<String> = translation(R.string.cosmic_chat_media_and_files_info_text)
}
