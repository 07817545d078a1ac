package com.telmeno.core.adcore.core;

import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.base.BaseModuleService;
import com.telmeno.core.base.wx.IWxLoginResultCallback;
import com.telmeno.core.base.wx.WxUserInfo;

/**
 * The ad module as the tests configure it: ModuleService finds it under the module's class name.
 * Net mode 0 selects the test hosts, which the tests reach through a local proxy.
 */
public class SceneAdModuleService extends BaseModuleService implements IModuleSceneAdService {
    public boolean isDisableAndroidId() { return false; }
    public String getMidInfoDeviceId() { return "device-7"; }
    public String getPrdId() { return "prd-1"; }
    public String getActivityChannel() { return "a-ch"; }
    public String getCurChannel() { return "c-ch"; }
    public String getSDKVersionName() { return "1.0"; }
    public int getSDKVersionCode() { return 100; }
    public int getAppPversionCode() { return 1; }
    public String getOaId() { return ""; }
    public String getStartFrom() { return "test"; }
    public String getCdId() { return ""; }
    public String getShumeiDeviceId() { return ""; }
    public int getNetMode() { return 0; }
    public String getAk() { return "ak-1"; }
    public String getSk() { return "sk-1"; }

    public IWxLoginResultCallback getWxLoginCallback() {
        return new IWxLoginResultCallback() {
            public void onLoginSuccess(WxUserInfo userInfo) {
            }

            public void onLoginFail(String errMsg) {
            }
        };
    }
}
