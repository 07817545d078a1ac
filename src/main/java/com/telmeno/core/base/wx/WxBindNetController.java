/*
 * Sends the WeChat account-binding request. bindWx packs the head image URL, nick name, openId and
 * unionId into a JSON body and sends it with the bind path to the commerce host. The caller's
 * Volley listeners receive the response or error. The getFunName and getUrl overrides supply the
 * service name and host to BaseNetController.
 */
package com.telmeno.core.base.wx;

import android.content.Context;

import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.NetSeverUtils;

import com.android.volley.Response;

import org.json.JSONObject;

public class WxBindNetController extends BaseNetController {

    /**
     * Path passed to getUrl when the bind request is built.
     */
    private static final String API_BIND = "/api/account/bindWeixin";

    public WxBindNetController(Context context) {
        super(context);
    }

    @Override
    public String getFunName() {
        return "commerce_distributed_service";
    }

    @Override
    public String getUrl(String scheme, String url) {
        // The host comes from NetSeverUtils.getHostCommerceNew; scheme and url pass through
        // unchanged.
        return NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(), scheme, url);
    }

    public void bindWx(
            String headImgUrl,
            String nickName,
            String openId,
            String unionId,
            Response.Listener<JSONObject> success,
            Response.ErrorListener fail) {
        JSONObject json = new JSONObject();
        // JSONObject.put with a null value removes the key, so a null argument leaves that field
        // out of the body.
        try {
            json.put("headImgUrl", headImgUrl);
            json.put("nickName", nickName);
            json.put("openId", openId);
            json.put("unionId", unionId);
        } catch (Exception e) {
            // On failure, the request is still sent with whatever fields were already added.
            e.printStackTrace();
        }

        requestBuilder()
                .Url(getUrl(API_BIND))
                .Json(json)
                .Success(success)
                .Fail(fail)
                .Method(1)
                .build()
                .request();
    }
}
