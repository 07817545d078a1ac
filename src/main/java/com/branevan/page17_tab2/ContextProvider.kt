/*
 * Keeps the application context from the moment the provider is created and exposes it through a
 * companion property that only this class can set.
 */
package com.branevan.page17_tab2

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

class ContextProvider : ContentProvider() {

    companion object {
        /**
         * Reading this before onCreate has run throws UninitializedPropertyAccessException,
         * because the property is lateinit.
         */
        lateinit var appContext: Context
            private set
    }

    override fun onCreate(): Boolean {
        // The non-null assertion throws if the provider has no context at this point.
        appContext = context?.applicationContext!!
        // Returning true reports that the provider loaded.
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        TODO()
    }

    override fun getType(uri: Uri): String? {
        TODO()
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        TODO()
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        TODO()
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        TODO()
    }

}
