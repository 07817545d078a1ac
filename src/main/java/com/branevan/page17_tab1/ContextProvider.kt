/*
 * Saves the application context in a static field when the provider is created, and lets other
 * code read it through AppContextHolder.getAppContext. Calling getAppContext before onCreate has
 * run throws, because the lateinit field is still unset.
 */
package com.branevan.page17_tab1

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

class ContextProvider : ContentProvider() {
    companion object {
        lateinit var appContext: Context
    }

    override fun onCreate(): Boolean {
        // Throws NullPointerException if the provider has no context; the application context is
        // kept, not the provider's own.
        appContext = context?.applicationContext!!
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        TODO("Not yet implemented")
    }

    override fun getType(uri: Uri): String? {
        TODO("Not yet implemented")
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        TODO("Not yet implemented")
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        TODO("Not yet implemented")
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        TODO("Not yet implemented")
    }

    object AppContextHolder {
        @JvmStatic
        fun getAppContext() : Context {
            return appContext
        }
    }
}
