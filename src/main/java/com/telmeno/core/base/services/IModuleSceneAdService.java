package com.telmeno.core.base.services;

import com.telmeno.core.base.services.base.BaseModuleService;
import com.telmeno.core.base.services.base.IModuleService;
import com.telmeno.core.base.wx.IWxLoginResultCallback;
import com.telmeno.core.base.wx.WxUserInfo;

/**
 * The scene-ad module's service: the product and channel ids, versions, device ids, net mode and
 * keys that requests carry.
 */
public interface IModuleSceneAdService extends IModuleService {
    boolean isDisableAndroidId();

    String getMidInfoDeviceId();

    String getPrdId();

    String getActivityChannel();

    String getCurChannel();

    String getSDKVersionName();

    int getSDKVersionCode();

    int getAppPversionCode();

    String getOaId();

    String getStartFrom();

    String getCdId();

    String getShumeiDeviceId();

    /** 0 test, 2 pre-release, 3 develop; anything else is production. */
    int getNetMode();

    /** The access key that signs requests. */
    String getAk();

    /** The secret key that signs requests. */
    String getSk();

    IWxLoginResultCallback getWxLoginCallback();

    /**
     * Stand-in for the ad module, which is an ad service and not part of this app: no ids, no
     * keys, production net mode, and a WeChat login callback that does nothing.
     */
    class EmptyService extends BaseModuleService implements IModuleSceneAdService {
        @Override
        public boolean isDisableAndroidId() {
            return false;
        }

        @Override
        public String getMidInfoDeviceId() {
            return "";
        }

        @Override
        public String getPrdId() {
            return "";
        }

        @Override
        public String getActivityChannel() {
            return "";
        }

        @Override
        public String getCurChannel() {
            return "";
        }

        @Override
        public String getSDKVersionName() {
            return "";
        }

        @Override
        public int getSDKVersionCode() {
            return 0;
        }

        @Override
        public int getAppPversionCode() {
            return 0;
        }

        @Override
        public String getOaId() {
            return "";
        }

        @Override
        public String getStartFrom() {
            return "";
        }

        @Override
        public String getCdId() {
            return "";
        }

        @Override
        public String getShumeiDeviceId() {
            return "";
        }

        @Override
        public int getNetMode() {
            return 1;
        }

        @Override
        public String getAk() {
            return "";
        }

        @Override
        public String getSk() {
            return "";
        }

        @Override
        public IWxLoginResultCallback getWxLoginCallback() {
            return new IWxLoginResultCallback() {
                @Override
                public void onLoginSuccess(WxUserInfo userInfo) {
                }

                @Override
                public void onLoginFail(String errMsg) {
                }
            };
        }
    }
}
