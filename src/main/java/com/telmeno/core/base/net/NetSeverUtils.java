/*
 * Assembles the common header JSON that NetRequest signs (device, app, channel and user details
 * read from the module services), picks server base hosts from the net mode the ad service
 * reports, and wraps or unwraps request bodies under a "data" key. NetRequest calls getPheadJson
 * when signing its header and getParamJsonObject or getParamJsonArray for its body, while
 * getRequsetJson puts the header inside the body instead. Host getters read the net mode on each
 * call, so a mode change affects the next URL built.
 */
package com.telmeno.core.base.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.device.AppUtils;
import com.telmeno.core.base.utils.device.Machine;
import com.telmeno.core.encode.AESUtils;
import com.telmeno.core.encode.EncodeUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetSeverUtils {
    /**
     * 获取请求头
     */
    public static JSONObject getPheadJson(Context context) {
        // Returns an empty object for a null context. Any exception in the outer try, including
        // one from a null ad service, stops filling and returns the keys put so far; the two inner
        // tries keep a failing device-ID or IMEI step from stopping the rest.
        JSONObject mheadJson = new JSONObject();
        IModuleSceneAdService modeSceneAdProxy = ModuleService.getService(IModuleSceneAdService.class);
        IUserService userService = ModuleService.getService(IUserService.class);

        if (context != null) {
            try {
                String android = "";
                if (modeSceneAdProxy.isDisableAndroidId()) { // 停用androidid，使用相同固定值
                    android = "88888888";
                } else { // 使用androidid
                    // 此电话对应的DeviceId
                    android = modeSceneAdProxy.getMidInfoDeviceId();
                    // Falls back to the Android ID from Machine when the service gives no device
                    // ID.
                    if (TextUtils.isEmpty(android)) {
                        android = Machine.getAndroidId(context);
                    }
                }

                // If encrypt throws, neither key is written; if only the web variant throws,
                // signatureD is kept.
                try {
                    // An empty ID is sent as "" instead of being encrypted.
                    mheadJson.put("signatureD", !TextUtils.isEmpty(android) ? AESUtils.encrypt(android) : ""); // 加密后的设备ID
                    mheadJson.put("signatureWebD", !TextUtils.isEmpty(android) ? EncodeUtils.encryptAesWeb(android) : ""); // 加密后的设备ID web
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    String imeiinfo = Machine.getIMEI(context);

                    // imei发给服务端
                    mheadJson.put("signatureI", !TextUtils.isEmpty(imeiinfo) ? AESUtils.encrypt(imeiinfo) : ""); // 加密后的imei
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mheadJson.put("platform", "android");
                mheadJson.put("prdId", modeSceneAdProxy.getPrdId());
                mheadJson.put("activityChannel", modeSceneAdProxy.getActivityChannel());
                mheadJson.put("currentChannel", modeSceneAdProxy.getCurChannel());

                //sdk版本名
                mheadJson.put("version", modeSceneAdProxy.getSDKVersionName());
                //sdk版本号
                mheadJson.put("versionCode", modeSceneAdProxy.getSDKVersionCode());
                //app版本名
                mheadJson.put("appVersion", AppUtils.getAppVersionName(context, context.getPackageName()));
                //app版本号
                mheadJson.put("appVersionCode", AppUtils.getAppVersionCode(context, context.getPackageName()));
                //pversion
                mheadJson.put("pversion", modeSceneAdProxy.getAppPversionCode());
                //qaid 用户的OAID
                mheadJson.put("qaid", modeSceneAdProxy.getOaId());
                // URL-encoded as UTF-8, so for example "a b&c" is sent as "a+b%26c".
                String startFrom = modeSceneAdProxy.getStartFrom();
                mheadJson.put("startFrom", !TextUtils.isEmpty(startFrom) ? URLEncoder.encode(startFrom, "UTF-8") : "");

                mheadJson.put("phone", Build.BRAND);
                mheadJson.put("manufacturer", Build.MANUFACTURER);
                mheadJson.put("model", Build.MODEL);
                mheadJson.put("sysVersion", Build.VERSION.RELEASE);
                mheadJson.put("pkgName", context.getPackageName());

                // The key is left out entirely when the ID is empty, unlike the device keys, which
                // are sent as "".
                if (!TextUtils.isEmpty(modeSceneAdProxy.getCdId())) {
                    mheadJson.put("digitalUnionId", modeSceneAdProxy.getCdId());
                }
                // userId is added only when both the user service and its login result are
                // present.
                if (userService != null) {
                    WxUserLoginResult userInfo = userService.getWxUserInfo();
                    if (userInfo != null) {
                        mheadJson.put("userId", userInfo.getUserId());
                    }
                }
                //数美新增ID
                mheadJson.put("shumeiDeviceId",modeSceneAdProxy.getShumeiDeviceId());

            } catch (JSONException | UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mheadJson;
    }

    /**
     * Looked up on each call, not cached.
     */
    private static IModuleSceneAdService getService(){
        IModuleSceneAdService modeSceneAdProxy = ModuleService.getService(IModuleSceneAdService.class);
        return modeSceneAdProxy;
    }
    /**
     * Mode 0 gives the test host, 3 the dev host, and 2 or any other value the same production
     * host.
     */
    public static String getBaseHost() {
        IModuleSceneAdService modeSceneAdProxy = getService();
        if (modeSceneAdProxy.getNetMode() == 0){
            return "http://test.shopsite.example/";
        } else if (modeSceneAdProxy.getNetMode() == 2){
            return  "https://shopsite.example/";
        } else if (modeSceneAdProxy.getNetMode() == 3){
            return "http://commerce-dev.adplatform.example/";
        }
        return "https://shopsite.example/";
    }
    /**
     * Same mode mapping as getBaseHost with a different production host for mode 2 and the
     * default.
     */
    public static String getHost2() {
        IModuleSceneAdService modeSceneAdProxy = getService();
        if (modeSceneAdProxy.getNetMode() == 0){
            return "http://test.shopsite.example/";
        } else if (modeSceneAdProxy.getNetMode() == 2){
            return  "https://commerce.shopsite.example/";
        } else if (modeSceneAdProxy.getNetMode() == 3){
            return "http://commerce-dev.adplatform.example/";
        }
        return "https://commerce.shopsite.example/";
    }

    /**
     * Same mapping again; the test and dev hosts match the other getters, only the production host
     * changes.
     */
    public static String getHostCommerceNew() {
        IModuleSceneAdService modeSceneAdProxy = getService();
        if (modeSceneAdProxy.getNetMode() == 0){
            return "http://test.shopsite.example/";
        } else if (modeSceneAdProxy.getNetMode() == 2){
            return  "https://commerce.adplatform.example/";
        } else if (modeSceneAdProxy.getNetMode() == 3){
            return "http://commerce-dev.adplatform.example/";
        }
        return "https://commerce.adplatform.example/";
    }
    /**
     * Same mapping with its own production host.
     */
    public static String getHostSdkYingzhong() {
        IModuleSceneAdService modeSceneAdProxy = getService();
        if (modeSceneAdProxy.getNetMode() == 0){
            return "http://test.shopsite.example/";
        } else if (modeSceneAdProxy.getNetMode() == 2){
            return  "https://sdk.adplatform.example/";
        } else if (modeSceneAdProxy.getNetMode() == 3){
            return "http://commerce-dev.adplatform.example/";
        }
        return "https://sdk.adplatform.example/";
    }

    /**
     * Follows the same mode mapping; only the production host is its own.
     */
    public static String getHostXmsensors() {
        IModuleSceneAdService modeSceneAdProxy = getService();
        if (modeSceneAdProxy.getNetMode() == 0){
            return "http://test.shopsite.example/";
        } else if (modeSceneAdProxy.getNetMode() == 2){
            return  "https://sensors.adplatform.example/";
        } else if (modeSceneAdProxy.getNetMode() == 3){
            return "http://commerce-dev.adplatform.example/";
        }
        return "https://sensors.adplatform.example/";
    }

    /**
     * Unlike the getters above, mode 0 here returns a different test host.
     */
    public static String getHost3() {
        IModuleSceneAdService modeSceneAdProxy = getService();
        if (modeSceneAdProxy.getNetMode() == 0){
            return "http://commerce-test.adplatform.example/";
        } else if (modeSceneAdProxy.getNetMode() == 2){
            return  "https://adp.adplatform.example/";
        } else if (modeSceneAdProxy.getNetMode() == 3){
            return "http://commerce-dev.adplatform.example/";
        }
        return "https://adp.adplatform.example/";
    }

    /**
     * Mode 2 returns a different host from the fallback, so 2 and unknown modes are not equivalent
     * here as they are in the other getters.
     */
    public static String getWebHost() {
        IModuleSceneAdService modeSceneAdProxy = getService();
        if (modeSceneAdProxy.getNetMode() == 0){
            return "http://test.shopsite.example/";
        } else if (modeSceneAdProxy.getNetMode() == 2){
            return "http://pre.shopsite.example/";
        } else if (modeSceneAdProxy.getNetMode() == 3){
            return "http://commerce-dev.adplatform.example/";
        }
        return "https://shopsite.example/";
    }

    /**
     * Only two cases: mode 0 gives the test host, every other mode the production host.
     */
    public static String getHuSanHost() {
        IModuleSceneAdService modeSceneAdProxy = getService();
        if (modeSceneAdProxy.getNetMode() == 0){
            return  " https://testgame.gamesite.example/";
        } else {
            return " https://game.adplatform.example/";
        }
    }

    /**
     * 推送地址
     */
    public static String getJPush() {
        // Shares getHost3's test host for mode 0, uses the dev host for 3, and one production host
        // for 2 and any other value.
        IModuleSceneAdService modeSceneAdProxy = getService();
        if (modeSceneAdProxy.getNetMode() == 0){
            return "http://commerce-test.adplatform.example/";
        } else if (modeSceneAdProxy.getNetMode() == 2){
            return "https://commerce.adplatform.example/";
        } else if (modeSceneAdProxy.getNetMode() == 3){
            return "http://commerce-dev.adplatform.example/";
        }
        return "https://commerce.adplatform.example/";
    }

    @Deprecated
    public static final int HANDLE = 0;
    public static final int SHANDLE = 0;

    /**
     * 通过传数组方式
     */
    public static JSONObject getParamJsonArray(JSONArray jsonArray) {

        // A null array gives {} because put with a null value removes the key; a failing put is
        // swallowed and yields {} too.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("data", jsonArray);
        } catch (Exception e) {

        }
        return jsonObject;
    }

    /**
     * The wrapper replaces the argument only after put succeeds, so if put throws, the argument is
     * returned unwrapped. A null argument gives {}, since put with null removes the key.
     */
    public static JSONObject getParamJsonObject(JSONObject jsonObject) {

        JSONObject jsonObjectData = new JSONObject();
        try {
            jsonObjectData.put("data", jsonObject);
            jsonObject = jsonObjectData;
        } catch (Exception e) {

        }
        return jsonObject;
    }

    /**
     * 获取最终请求json
     */
    public static JSONObject getRequsetJson(JSONObject mparamJson, Context context) {
        // Adds "phead" to the caller's own object before wrapping, for example {"a":1} →
        // {"data":{"a":1,"phead":{...}}}. The argument must be non-null; only JSONException is
        // caught.
        try {
            mparamJson.put("phead", getPheadJson(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject mrequestJson = getParamJsonObject(mparamJson);
        return mrequestJson;
    }

    /**
     * Plain concatenation; every host from getWebHost ends in "/", so a methodUrl starting with
     * "/" yields a double slash, while "api/x" gives host + "api/x".
     */
    public static String getWebUrl(String methodUrl) {
        return getWebHost() + methodUrl;
    }

    public static String getUrl(String webHost, String query, String url) {
        // Appends rd with the current millis so each call yields a different URL: "a/b" →
        // "a/b?rd=<millis>", "a/b?x=1" → "a/b?x=1&rd=<millis>". A "?" in any of the three parts
        // counts. The system property sdk.server (such as http://127.0.0.1:8080/) replaces the host.
        webHost = System.getProperty("sdk.server", webHost);
        StringBuilder s = new StringBuilder(webHost + query + url);
        int index = s.indexOf("?");
        String split = index != -1 ? "&" : "?";
        long time = System.currentTimeMillis();
        return s.append(split).append("rd=").append(time).toString();
    }

    /**
     * Inverse of getParamJsonObject. Returns null for null input, a missing "data", or a "data"
     * that is not a JSONObject.
     */
    public static JSONObject parseParamJsonObject(JSONObject requestJsonObject) {
        JSONObject jsonObjectData = null;
        if (requestJsonObject != null) {
            Object dataObj = requestJsonObject.opt("data");
            if (dataObj instanceof JSONObject) {
                jsonObjectData = (JSONObject) dataObj;
            }
        }
        return jsonObjectData;
    }

    /**
     * @return AndroidID（唯一标识）
     */
    public static String getAndroidId(Context context) {
        // Same device-ID fallback as getPheadJson but ignores isDisableAndroidId, so it returns
        // the real ID even when the header sends the fixed value.
        IModuleSceneAdService modeSceneAdProxy = ModuleService.getService(IModuleSceneAdService.class);
        // 此电话对应的DeviceId
        String android = modeSceneAdProxy.getMidInfoDeviceId();
        if (TextUtils.isEmpty(android)) {
            android = Machine.getAndroidId(context);
        }
        return android;
    }
}
