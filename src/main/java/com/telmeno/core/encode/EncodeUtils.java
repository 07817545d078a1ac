package com.telmeno.core.encode;

import com.telmeno.core.base.utils.device.Md5Utils;

import org.json.JSONObject;

/**
 * Request signatures and the AES encryption of request bodies and of ids handed to web pages.
 */
public class EncodeUtils {
    private static final String SIGN_KEY = "xmscenesdk_sign";
    private static final String OPEN_SIGN_KEY = "xmscenesdk_open_sign";
    private static final String BODY_KEY = "xmscenesdk_bd_k1";
    private static final String BODY_IV = "xmscenesdk_bd_v1";
    private static final String WEB_KEY = "xmscenesdk_wb_k1";
    private static final String WEB_IV = "xmscenesdk_wb_v1";

    /** The signature of a request header: its product, device and time, keyed for the SDK's own APIs. */
    public static String generateSign(JSONObject head) {
        return sign(head, SIGN_KEY);
    }

    /** The same signature keyed for the open platform's APIs. */
    public static String generateOpenSign(JSONObject head) {
        return sign(head, OPEN_SIGN_KEY);
    }

    private static String sign(JSONObject head, String key) {
        return Md5Utils.MD5Encode("prdId=" + head.optString("prdId")
                + "&signatureD=" + head.optString("signatureD")
                + "&timestamp=" + head.optLong("timestamp")
                + "&key=" + key);
    }

    public static String encryptAesBody(String body) {
        try {
            return AESUtils.encrypt(body, BODY_KEY, BODY_IV);
        } catch (Exception e) {
            throw new IllegalStateException("body encryption failed", e);
        }
    }

    public static String decryptAesBody(String body) {
        try {
            return AESUtils.decrypt(body, BODY_KEY, BODY_IV);
        } catch (Exception e) {
            throw new IllegalStateException("body decryption failed", e);
        }
    }

    public static String encryptAesWeb(String content) throws Exception {
        return AESUtils.encrypt(content, WEB_KEY, WEB_IV);
    }
}
