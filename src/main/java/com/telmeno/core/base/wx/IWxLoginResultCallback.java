package com.telmeno.core.base.wx;

/**
 * Hears how a WeChat login ended.
 */
public interface IWxLoginResultCallback {
    void onLoginSuccess(WxUserInfo userInfo);

    void onLoginFail(String errMsg);
}
