/*
 * Encrypts strings to bytes and decrypts bytes back to a string or raw bytes with the JCE "AES"
 * cipher and a key the caller supplies, and converts between byte arrays and uppercase hex text.
 * Each cipher method creates its own Cipher, so calls share no cipher state. Bytes written by
 * bytesToHex come back unchanged through hexToByte.
 */
package com.sdk.commplatform.dynamic.android.tools;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class AES {
    private static final String HEX_DIGITS = "0123456789ABCDEF";

    /**
     * Masking with 0x0f after the shift drops sign-extension bits, so the negative byte 0xA7 gives
     * indexes 10 and 7 and writes "A7".
     */
    private static void appendHexByte(StringBuffer stringBuffer, byte b) {
        stringBuffer.append(HEX_DIGITS.charAt((b >> 4) & 0x0f)).append(HEX_DIGITS.charAt(b & 0x0f));
    }

    /**
     * getBytes uses the platform default charset, as does new String in aes128decrypt, so both
     * ends need the same charset.
     */
    public static byte[] aes128encrypt(String text, SecretKey secretKey) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        return cipher.doFinal(text.getBytes());
    }

    public static String aes128decrypt(byte[] encrypted, SecretKey secretKey) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Empty input returns "" without creating a cipher, and null input throws
        // NullPointerException here.
        if (encrypted.length == 0) {
            return "";
        }
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        return new String(cipher.doFinal(encrypted));
    }

    /**
     * This method has no empty-input shortcut, so an empty array goes straight to the cipher.
     */
    public static byte[] aes128decrypt2Byte(byte[] encrypted, SecretKey secretKey) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        return cipher.doFinal(encrypted);
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            appendHexByte(stringBuffer, bytes[i]);
        }
        return stringBuffer.toString();
    }

    public static byte[] hexToByte(String hex) {
        // Odd length or null returns null; a non-hex pair makes parseInt throw
        // NumberFormatException.
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        int length = hex.length();
        byte[] bytes = new byte[length / 2];
        for (int i = 0; i != length / 2; i++) {
            int offset = i * 2;
            // parseInt gives 0 to 255 and the cast wraps values above 127, so "FF" becomes -1.
            bytes[i] = (byte) Integer.parseInt(hex.substring(offset, offset + 2), 16);
        }
        return bytes;
    }
}
