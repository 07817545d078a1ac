/*
 * Keeps the application object in a static field as soon as the base context is attached, and
 * exposes it through a JVM static getter. On creation, it turns on WebView debugging for
 * debuggable builds.
 */
package com.branevan.auditapp

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.webkit.WebView

class App : Application() {
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        appContext = this
    }

    companion object {
        /**
         * This is set in attachBaseContext, and reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var appContext: Context
    }

    object AppContextAccessor {
        @JvmStatic
        fun getAppContext(): Context {
            return appContext
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Web content can be inspected only in a debuggable build.
        WebView.setWebContentsDebuggingEnabled(applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)
    }
}
