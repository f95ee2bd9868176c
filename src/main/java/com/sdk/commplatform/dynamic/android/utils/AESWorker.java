/*
 * Wraps AES with PKCS5 padding in string methods. The constructor turns a hex key into one encrypt
 * cipher and one decrypt cipher, but only in ECB mode. encrypt turns UTF-8 text into uppercase hex
 * ciphertext, and decrypt reverses that.
 */
package com.sdk.commplatform.dynamic.android.utils;

import com.sdk.commplatform.dynamic.android.tools.AES;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.Arrays;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESWorker {

    private static final String TAG = "AESWorker";

    public static final String MODE_ECB = "ecb";
    public static final String MODE_CBC = "cbc";

    private static final String ALGORITHM = "AES";
    //cbc模式
    private static final String CBC_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String ECB_TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final int KEY_LENGTH = 16;
    private static final String ivSeed = "hispiv";
    private Cipher encryptCipher = null;
    private Cipher decryptCipher = null;

    /**
     * 构造函数，指定十六进制密钥与加密模式（仅ECB模式会初始化加解密算法）
     */
    public AESWorker(String hexKey, String encryptMode) {
        try {
            // The hex key is decoded and then cut or zero-padded to 16 bytes, so 20 hex digits
            // give 10 bytes plus 6 zero bytes, and the key is always AES-128.
            byte[] key = Arrays.copyOf(AES.hexToByte(hexKey), KEY_LENGTH);

            SecretKeySpec secretKey = new SecretKeySpec(key, ALGORITHM);

            // Any other mode, MODE_CBC included, leaves both ciphers null, so encrypt and decrypt
            // log the failure and return an empty string.
            if (MODE_ECB.equals(encryptMode)) {
                // 初始化ECB模式的加密算法
                encryptCipher = Cipher.getInstance(ECB_TRANSFORMATION);
                encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey);

                // 初始化ECB模式的解密算法
                decryptCipher = Cipher.getInstance(ECB_TRANSFORMATION);
                decryptCipher.init(Cipher.DECRYPT_MODE, secretKey);
            }
        } catch (Exception e) {
            Logger.e(TAG, "AESWorker Exception e", e);
        }
    }

    /**
     * 解密
     */
    public String decrypt(String etext) {
        String data = "";
        try {
            // hex decode
            byte[] raw = AES.hexToByte(etext);
            // Bad hex, a wrong key or bad padding all end in the catch, so the caller gets an
            // empty string rather than an exception.
            byte[] originalData = decryptCipher.doFinal(raw);
            return new String(originalData, "UTF-8");
        } catch (Exception e) {
            Logger.e(TAG, "encrypt Exception e", e);
        }
        return data;
    }

    /**
     * 加密
     */
    public String encrypt(String data) {
        // Input that StringUtil treats as empty returns an empty string without touching the
        // cipher.
        if (StringUtil.isEmpty(data)) {
            return "";
        }

        String result = "";
        try {
            byte[] rawData = encryptCipher.doFinal(data.getBytes("UTF-8"));
            result = AES.bytesToHex(rawData).toUpperCase(Locale.US);
        } catch (Exception e) {
            Logger.e(TAG, "encrypt Exception e", e);
        }
        return result;
    }

}
