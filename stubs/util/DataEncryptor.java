/*
 * Stand-in for the web engine's upload encryptor: an AES cipher with a key made for this
 * process. encryptedKey is that key in hex, as the upload URL carries it.
 */
package util;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DataEncryptor {
    private static DataEncryptor instance;
    public static String encryptedKey;

    public final Cipher cipher;

    private DataEncryptor() throws Exception {
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        encryptedKey = toHex(key);
    }

    public static synchronized DataEncryptor getInstance() {
        if (instance == null) {
            try {
                instance = new DataEncryptor();
            } catch (Exception e) {
                throw new IllegalStateException("AES is not available", e);
            }
        }
        return instance;
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
