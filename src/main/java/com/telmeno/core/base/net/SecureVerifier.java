package com.telmeno.core.base.net;

import android.text.TextUtils;

import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.encode.AESUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全校验辅助类
 */
public class SecureVerifier {
    private static final String KEY_AK = "accessKey";
    private static final String KEY_SK = "akSign";

    private static final String MAC_NAME = "HmacSHA1";
    private static final String ENCODING = "UTF-8";

    private static volatile String aesAk;

    /**
     * Both the key and the text are encoded as UTF-8, and the digest is returned as uppercase hex.
     * OR-ing with 0x100 keeps leading zeros. For example, 0x0A becomes 0x10A, whose last two
     * digits "0a" are appended, so the 20-byte digest yields 40 characters.
     */
    private static String HmacSHA1Encrypt(String encryptKey, String encryptText) throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException {
        byte[] data = encryptKey.getBytes(ENCODING);
        //根据给定的字节数组构造一个密钥,第二参数指定一个密钥算法的名称
        SecretKeySpec secretKey = new SecretKeySpec(data, MAC_NAME);
        //生成一个指定 Mac 算法 的 Mac 对象
        Mac mac = Mac.getInstance(MAC_NAME);
        //用给定密钥初始化 Mac 对象
        mac.init(secretKey);
        byte[] text = encryptText.getBytes(ENCODING);
        //完成 Mac 操作
        byte[] textFinal = mac.doFinal(text);

        StringBuilder sBuilder = new StringBuilder();
        for (byte aTextFinal : textFinal) {
            //每个字节以两位十六进制追加
            sBuilder.append(Integer.toHexString((int) aTextFinal & 0xFF | 0x100).substring(1, 3));
        }
        return sBuilder.toString().toUpperCase();
    }

    //向传入的参数中写入加密后的 ak 与签名
    public static void SecureVerifyAdHead(JSONObject obj) {
        // The object is changed only when both the encrypted ak and the signature are non-empty.
        // Otherwise it is sent without them.
        String aesAk = getAesAk();
        String cipher = getEncryptData(obj);

        if (!TextUtils.isEmpty(aesAk) && !TextUtils.isEmpty(cipher)) {
            try {
                obj.put(KEY_AK, aesAk);
                obj.put(KEY_SK, cipher);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The result is cached in the volatile field. While it is still null (empty ak or failed
     * encryption), every call asks the service again.
     */
    private static String getAesAk() {
        if (aesAk == null) {
            synchronized (SecureVerifier.class) {
                String ak = getAk();
                try {
                    if (!TextUtils.isEmpty(ak)) {
                        aesAk = AESUtils.encrypt(ak);
                    } else {
                        aesAk = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return aesAk;
    }

    /**
     * 获取ak
     */
    private static String getAk() {
        return ModuleService.getService(IModuleSceneAdService.class).getAk();
    }

    /**
     * 获取cipher
     */
    private static String getEncryptData(JSONObject obj) {
        String sk = getSk();
        if (TextUtils.isEmpty(sk))
            return null;
        String data = getSignData(obj);
        String cipher;
        try {
            cipher = HmacSHA1Encrypt(sk, data);
        } catch (Exception e) {
            cipher = null;
            e.printStackTrace();
        }

        return cipher;
    }

    /**
     * 获取签名数据
     */
    private static String getSignData(JSONObject obj) {
        // When deviceId is absent, the AES-encrypted signatureD is decrypted and signed instead.
        // If decryption fails, the still-encrypted value is signed.
        String deviceId = obj.optString("deviceId");
        if(TextUtils.isEmpty(deviceId) && obj.has("signatureD")) {
            deviceId = obj.optString("signatureD");
            try {
                deviceId = AESUtils.decrypt(deviceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Field names and order define the signed text, so changing them changes the signature.
        // Missing fields give "prdId=&deviceId=&timestamp=0".
        return "prdId=" + obj.optString("prdId") + "&deviceId=" + deviceId + "&timestamp=" + obj.optLong("timestamp", 0L);
    }
    /**
     * 获取密钥
     */
    private static String getSk() {
        return ModuleService.getService(IModuleSceneAdService.class).getSk();
    }
}
