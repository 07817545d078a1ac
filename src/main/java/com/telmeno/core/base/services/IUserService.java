package com.telmeno.core.base.services;

import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.services.base.BaseModuleService;
import com.telmeno.core.base.services.base.IModuleService;

/**
 * The user module's service. ModuleService falls back to EmptyService when the module is not in
 * the app; it has no logged-in user.
 */
public interface IUserService extends IModuleService {

    /** The WeChat user this device is logged in as, or null. */
    WxUserLoginResult getWxUserInfo();

    class EmptyService extends BaseModuleService implements IUserService {
        @Override
        public WxUserLoginResult getWxUserInfo() {
            return null;
        }
    }
}
