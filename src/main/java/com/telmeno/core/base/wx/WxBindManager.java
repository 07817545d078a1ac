package com.telmeno.core.base.wx;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.telmeno.core.base.BaseApplicationProxy;
import com.telmeno.core.base.net.StarbabaServerError;

/**
 * Binds the WeChat profile of a login to the user's account and reports how it went.
 */
public class WxBindManager {

    /** Hears the outcome of one bind. */
    public interface BindCallback {
        void onResult(WxBindResult result);
    }

    private static final WxBindManager INSTANCE = new WxBindManager();

    public static WxBindManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sends the profile with WxBindNetController; the server's data, or its code and message,
     * come back as a WxBindResult.
     */
    public void bindWeChatInfoToAccount(WxUserInfo userInfo, BindCallback callback) {
        new WxBindNetController(BaseApplicationProxy.getContext()).bindWx(
                userInfo.getHeadImgUrl(), userInfo.getNickName(), userInfo.getOpenId(), userInfo.getUnionId(),
                data -> {
                    WxBindResult result = new WxBindResult();
                    result.setSuccess(true);
                    result.setData(data == null ? null : new Gson().fromJson(data.toString(), JsonElement.class));
                    callback.onResult(result);
                },
                error -> {
                    WxBindResult result = new WxBindResult();
                    result.setSuccess(false);
                    result.setCode(error instanceof StarbabaServerError ? ((StarbabaServerError) error).getErrorCode() : -1);
                    result.setMsg(error.getMessage());
                    callback.onResult(result);
                });
    }
}
