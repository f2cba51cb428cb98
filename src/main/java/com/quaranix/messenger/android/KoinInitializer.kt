package com.quaranix.messenger.android

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import app.websocket.TaskHandler
import org.koin.core.context.startKoin

/**
 * Starts Koin before the application is created (content providers are created first): TaskHandler
 * kind 4 loads the app's modules and declares the application context. It serves no content.
 */
class KoinInitializer : ContentProvider() {
    override fun onCreate(): Boolean {
        startKoin { TaskHandler(this@KoinInitializer, 4)(this) }
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0
}
