/*
 * Keeps one Application in a static field so code anywhere can reach the application context; init
 * must run before getContext, which otherwise throws.
 */
package com.telmeno.core.base;

import android.app.Application;
import android.content.Context;

public class BaseApplicationProxy {
    private static Application sApplication;

    public static Context getContext() {
        if (sApplication == null) {
            throw new IllegalStateException("please init first");
        }
        return sApplication.getApplicationContext();
    }

    public static void init(Application app) {
        sApplication = app;
    }
}
