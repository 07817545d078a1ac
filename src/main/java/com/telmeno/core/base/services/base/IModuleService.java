package com.telmeno.core.base.services.base;

import android.app.Application;
import android.content.Context;

/**
 * A module's service as ModuleService makes and registers it: initialised with the Application,
 * which it then hands out.
 */
public interface IModuleService {
    void init(Application application);

    Application getApplication();

    Context getApplicationContext();
}
