/*
 * Hosts the documents app's folder screen in R.id.container.
 */
package com.quaranix.messenger.android.feature.apps.documents

import android.os.Bundle
import app.activity.DelegatingActivity
import app.documents.DocumentAppBindFunction
import app.documents.DocumentsFragment
import com.quaranix.messenger.android.R
import viewbinding.viewBinding

/** The documents app of a page or community (DelegatingActivity variant 27: activity_document_app). */
class DocumentsAppActivity : DelegatingActivity(27) {

    val binding by viewBinding(DocumentAppBindFunction)

    /** Shows the folder that its intent names (the arguments a folder's row gives). */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On a restore, savedInstanceState is not null and the fragment manager brings back the
        // fragment it held. Adding only on first creation therefore avoids a second copy on top.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, DocumentsFragment().apply { arguments = intent.extras }).commit()
        }
    }
}
