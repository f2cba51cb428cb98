/*
 * Content provider used only as an early hook that starts Koin; every data method is a stub that
 * returns null or zero.
 */
package com.quaranix.messenger.android

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import app.di.FeatureModules
import app.di2.AppModule
import app.network.NetworkModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin

/**
 * Starts Koin before the application is created (content providers are created first). It serves
 * no content.
 */
class KoinInitializer : ContentProvider() {
    override fun onCreate(): Boolean {
        // A provider's context is set before onCreate, so the !! expects it to be present;
        // returning true reports the provider as loaded.
        start(context!!)
        return true
    }

    /**
     * Queries, inserts, updates and deletes do nothing, so no caller can read or change data
     * through this provider.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0

    companion object {
        /**
         * The start block (TaskHandler kind 4 holds it too): the app, network and feature modules,
         * then the application context, declared as Context and Application.
         */
        @JvmStatic
        fun start(context: Context): KoinApplication = startKoin {
            modules(listOf(AppModule.module, NetworkModule.module) + FeatureModules.modules)
            // The application context is stored, so Koin holds no activity or service context even
            // when start is given one.
            androidContext(context.applicationContext)
        }
    }
}
