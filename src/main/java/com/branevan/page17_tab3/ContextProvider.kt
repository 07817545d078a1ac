/*
 * Stores the application context in a static field when Android creates the provider, which
 * happens before Application.onCreate. Every data operation throws UnsupportedOperationException,
 * so the provider serves no content.
 */
package com.branevan.page17_tab3

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

class ContextProvider : ContentProvider() {


    companion object {
        /**
         * Stays null until onCreate runs, so readers must handle null.
         */
        var appContext: Context? = null
    }

    override fun onCreate(): Boolean {
        appContext = this.context?.applicationContext!!

        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        throw UnsupportedOperationException()
    }

    override fun getType(uri: Uri): String? {
        throw UnsupportedOperationException()
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        throw UnsupportedOperationException()
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        throw UnsupportedOperationException()
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        throw UnsupportedOperationException()
    }

}
