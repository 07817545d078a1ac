package com.telmeno.core.base.services;

import com.telmeno.core.base.services.base.BaseModuleService;
import com.telmeno.core.base.services.base.IModuleService;

/**
 * The Alipay SDK module's service. ModuleService falls back to EmptyService when the module is not in
 * the app.
 */
public interface IAliSdkService extends IModuleService {

    class EmptyService extends BaseModuleService implements IAliSdkService {
    }
}
