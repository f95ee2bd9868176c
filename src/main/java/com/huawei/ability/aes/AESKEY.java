/*
 * Builds AES secret keys. Each getKey method derives 16 key bytes through DERIVEKEYGLY.execute,
 * using the shared salt field and three iterations, and then wraps those bytes in a SecretKeySpec.
 * Callers only need to invoke a method, and no state changes between calls.
 */
package com.huawei.ability.aes;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.spec.SecretKeySpec;

public class AESKEY
{
  /**
   * All five methods share this field; because it is static and non-final, reassigning it changes
   * the keys that every method returns afterwards.
   */
  private static byte[] salt = {};
  
  public static SecretKeySpec getKey1()
    throws InvalidKeyException, NoSuchAlgorithmException
  {
    // The arguments are key length 16, password, requested password length 512, salt, salt length
    // 16 and 3 iterations. Execute clamps both lengths to the real array lengths.
    byte[] key = DERIVEKEYGLY.execute(16, new byte[] {}, 512, salt, 16, 3);
    
    // The 16 derived bytes give an AES-128 key.
    SecretKeySpec aesKey = new SecretKeySpec(key, "AES");
    return aesKey;
  }
  
  public static SecretKeySpec getKey2()
    throws InvalidKeyException, NoSuchAlgorithmException
  {
    byte[] key = DERIVEKEYGLY.execute(16, new byte[] {}, 512, salt, 16, 3);
    
    SecretKeySpec aesKey = new SecretKeySpec(key, "AES");
    return aesKey;
  }
  
  public static SecretKeySpec getKey3()
    throws InvalidKeyException, NoSuchAlgorithmException
  {
    byte[] key = DERIVEKEYGLY.execute(16, new byte[] {}, 512, salt, 16, 3);
    
    SecretKeySpec aesKey = new SecretKeySpec(key, "AES");
    return aesKey;
  }
  
  public static SecretKeySpec getKey4()
    throws InvalidKeyException, NoSuchAlgorithmException
  {
    byte[] key = DERIVEKEYGLY.execute(16, new byte[] {}, 512, salt, 16, 3);
    
    SecretKeySpec aesKey = new SecretKeySpec(key, "AES");
    return aesKey;
  }
  
  public static SecretKeySpec getKey5()
    throws InvalidKeyException, NoSuchAlgorithmException
  {
    byte[] key = DERIVEKEYGLY.execute(16, new byte[] {}, 512, salt, 16, 3);
    
    SecretKeySpec aesKey = new SecretKeySpec(key, "AES");
    return aesKey;
  }
}
