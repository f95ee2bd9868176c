/*
 * Builds AES SecretKeySpec objects from the bytes returned by DERIVEKEYGLY.execute, which takes
 * keySeed as one of its inputs.
 */
package com.sdk.commplatform.dynamic.android.tools;

import com.huawei.ability.aes.DERIVEKEYGLY;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.spec.SecretKeySpec;

public class AESKEY {
    /**
     * Every getter passes keySeed to the derivation call, so changing it changes the bytes each
     * getter wraps.
     */
    private static byte[] keySeed = {};

    /**
     * getKey1 through getKey5 pass identical arguments, so their keys differ only if
     * DERIVEKEYGLY.execute returns different bytes for the same inputs. The returned array's
     * length decides which AES key size the cipher accepts.
     */
    public static SecretKeySpec getKey1() throws InvalidKeyException, NoSuchAlgorithmException {
        return new SecretKeySpec(DERIVEKEYGLY.execute(16, new byte[0], 512, keySeed, 16, 3), "AES");
    }

    public static SecretKeySpec getKey2() throws InvalidKeyException, NoSuchAlgorithmException {
        return new SecretKeySpec(DERIVEKEYGLY.execute(16, new byte[0], 512, keySeed, 16, 3), "AES");
    }

    public static SecretKeySpec getKey3() throws InvalidKeyException, NoSuchAlgorithmException {
        return new SecretKeySpec(DERIVEKEYGLY.execute(16, new byte[0], 512, keySeed, 16, 3), "AES");
    }

    public static SecretKeySpec getKey4() throws InvalidKeyException, NoSuchAlgorithmException {
        return new SecretKeySpec(DERIVEKEYGLY.execute(16, new byte[0], 512, keySeed, 16, 3), "AES");
    }

    public static SecretKeySpec getKey5() throws InvalidKeyException, NoSuchAlgorithmException {
        return new SecretKeySpec(DERIVEKEYGLY.execute(16, new byte[0], 512, keySeed, 16, 3), "AES");
    }
}
