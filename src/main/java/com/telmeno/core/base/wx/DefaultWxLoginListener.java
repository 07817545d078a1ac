/*
 * Turns a WeChat login outcome into a JSON string for a CompletionHandlerWrapper. On success, the
 * user info is bound to the account through WxBindManager, and the bind result is serialized as it
 * arrives. On failure, a WxBindResult with success false, code -1 and the message is serialized
 * instead. With a null handler, results are dropped and only the failure log is written.
 */
package com.telmeno.core.base.wx;

import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.web.CompletionHandlerWrapper;

import com.google.gson.Gson;

public class DefaultWxLoginListener implements IWxLoginResultCallback {

    /**
     * May be null; both completion paths check it before use.
     */
    private final CompletionHandlerWrapper mCompletionHandler;

    public DefaultWxLoginListener(CompletionHandlerWrapper callback) {
        mCompletionHandler = callback;
    }

    @Override
    public void onLoginSuccess(WxUserInfo userInfo) {
        // With no WeChat login callback registered, or a null userInfo, nothing is bound and the
        // handler is completed as a failed login.
        if(ModuleService.getService(IModuleSceneAdService.class).getWxLoginCallback() != null && userInfo != null) {
            // The bind result from the callback is forwarded unchanged, whatever its own success
            // flag.
            WxBindManager.getInstance().bindWeChatInfoToAccount(userInfo, rspData -> {
                dispatchLoginResult(DefaultWxLoginListener.this, rspData);
            });
        } else {
            onLoginFail("no wx login callback or user info");
        }
    }

    @Override
    public void onLoginFail(String errMsg) {
        LogUtils.loge(null, "wx login fail : " + errMsg);
        if (mCompletionHandler != null) {
            WxBindResult result = new WxBindResult();
            result.setSuccess(false);
            // Every failure reported through this method carries the same code, -1.
            result.setCode(-1);
            result.setMsg(errMsg);
            result.setData(null);
            // Gson omits null fields by default, so the JSON carries no "data" key.
            mCompletionHandler.complete(new Gson().toJson(result));
        }
    }

    public static void dispatchLoginResult(DefaultWxLoginListener listener, WxBindResult rspData) {
        // The static entry reaches the listener's private completeLogin.
        listener.completeLogin(rspData);
    }

    private void completeLogin(WxBindResult result) {
        if (mCompletionHandler != null) {
            mCompletionHandler.complete(new Gson().toJson(result));
        }
    }
}
