/*
 * Declares the file details screen on DelegatingActivity variant 18, holding an image loader and a
 * session store.
 */
package com.quaranix.messenger.android.feature.fileDetails

import app.activity.DelegatingActivity
import app.continuation.SessionStore
import app.images.ContactImageLoader

/** A file's details (DelegatingActivity variant 18: activity_file_details). */
class FileDetailsActivity : DelegatingActivity(18) {

    lateinit var imageLoader: ContactImageLoader

    lateinit var storageSessionStore: SessionStore

    /**
     * A second name for storageSessionStore, read through on every access, so it throws the same
     * way before that field is set.
     */
    val sharedPrefsStorage: SessionStore
        get() = storageSessionStore
}
