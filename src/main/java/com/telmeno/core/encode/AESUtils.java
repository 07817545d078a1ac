/*
 * Encrypts and decrypts strings with AES in CBC mode, and each call builds a fresh cipher from a
 * key string and an IV string. encrypt turns UTF-8 text into Base64 cipher text, and decrypt
 * reverses it. The one-argument forms use the fixed ID pair, while EncodeUtils passes its own
 * pairs.
 */
package com.telmeno.core.encode;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 in CBC mode with PKCS#5 padding; the cipher text travels as Base64 without line breaks.
 * The default key encrypts device ids.
 */
public class AESUtils {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * Keys and IVs are used as their UTF-8 bytes. The IV must give 16 bytes and the key 16, 24 or
     * 32, and these 16-character strings give AES-128.
     */
    private static final String ID_KEY = "xmscenesdk_id_k1";
    private static final String ID_IV = "xmscenesdk_id_v1";

    public static String encrypt(String content) throws Exception {
        return encrypt(content, ID_KEY, ID_IV);
    }

    public static String decrypt(String content) throws Exception {
        return decrypt(content, ID_KEY, ID_IV);
    }

    public static String encrypt(String content, String key, String iv) throws Exception {
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(content.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String decrypt(String content, String key, String iv) throws Exception {
        // Base64 is decoded before decrypting. A wrong key or IV usually leaves bad padding, so
        // doFinal throws, and that exception reaches the caller.
        byte[] decrypted = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(content, Base64.NO_WRAP));
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
