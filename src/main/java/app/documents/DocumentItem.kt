package app.documents

import com.quaranix.messenger.android.io.persistence.data.FileDetails

/** One row of the paged documents list: a stored file or folder. */
data class DocumentItem(val item: FileDetails)
