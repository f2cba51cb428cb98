package com.quaranix.messenger.android.feature.apps.documents

import app.activity.DelegatingActivity
import app.documents.DocumentAppBindFunction
import viewbinding.viewBinding

/** The documents app of a page or community (DelegatingActivity variant 27: activity_document_app). */
class DocumentsAppActivity : DelegatingActivity(27) {

    val binding by viewBinding(DocumentAppBindFunction)
}
