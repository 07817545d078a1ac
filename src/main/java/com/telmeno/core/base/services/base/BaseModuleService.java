/*
 * Base for module services: it keeps the Application passed to init and returns it both as an
 * Application and as a Context. Both getters return null before init.
 */
package com.telmeno.core.base.services.base;

import android.app.Application;
import android.content.Context;

public abstract class BaseModuleService implements IModuleService {

    public Application mApplication;

    @Override
    public final Application getApplication() {
        return mApplication;
    }

    @Override
    public final Context getApplicationContext() {
        return mApplication;
    }

    @Override
    public void init(Application application) {
        this.mApplication = application;
    }
}
