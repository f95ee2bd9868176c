/*
 * Derives key bytes in PBKDF2 style with HMAC-SHA1. Execute computes one 20-byte block per counter
 * value by XOR-folding iterated MAC outputs, then joins the blocks and cuts the result to
 * keyLength. intToByteArray supplies the big-endian counter that follows the salt, and one Mac
 * keyed once with the password serves every block.
 */
package com.huawei.ability.aes;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class DERIVEKEYGLY
{
  public static byte[] execute(int keyLength, byte[] password, int passwordLength, byte[] salt, int saltLength, int iterations)
    throws InvalidKeyException, NoSuchAlgorithmException
  {
    // Returns null rather than throwing on a nonpositive key length or null arrays, so callers
    // must check the result.
    if ((keyLength <= 0) || (password == null) || (salt == null)) {
      return null;
    }
    // An out-of-range length falls back to the whole array.
    if ((passwordLength <= 0) || (passwordLength > password.length)) {
      passwordLength = password.length;
    }
    if ((saltLength <= 0) || (saltLength > salt.length)) {
      saltLength = salt.length;
    }
    if (iterations <= 0) {
      iterations = 2048;
    }
    byte[] key = new byte[keyLength];
    // For keyLength 16, blocks is 0 and the remainder is 16, so one block is made and 16 of its
    // bytes are kept. For keyLength 40, blocks is 2 and the remainder becomes 20.
    int blocks = keyLength / 20;
    int remainderLength = keyLength % 20;
    if (remainderLength != 0) {
      blocks++;
    } else {
      remainderLength = 20;
    }
    SecretKeySpec key4mac = new SecretKeySpec(password, 0, passwordLength, "HmacSHA1");
    Mac mac = Mac.getInstance("HmacSHA1");
    mac.init(key4mac);
    int offset = 0;
    for (int blockCounter = 1; blockCounter <= blocks; blockCounter++)
    {
      mac.update(salt, 0, saltLength);
      // The first MAC covers the salt followed by the 4-byte counter.
      byte[] u = mac.doFinal(intToByteArray(blockCounter));
      // derivedBlock aliases the first output, and each later doFinal returns a new array, so the
      // XOR builds up in this block.
      byte[] derivedBlock = u;
      for (int i = 1; i < iterations; i++)
      {
        u = mac.doFinal(u);
        for (int j = 0; j < 20; j++) {
          derivedBlock[j] = ((byte)(derivedBlock[j] ^ u[j]));
        }
      }
      // only the last block may be partial
      int keyLen = blockCounter < blocks ? 20 : remainderLength;
      for (int i = 0; i < keyLen; i++) {
        key[(offset++)] = derivedBlock[i];
      }
      mac.reset();
    }
    return key;
  }
  
  private static byte[] intToByteArray(int value)
  {
    byte[] b = new byte[4];
    for (int i = 0; i < 4; i++)
    {
      // Shifts of 24, 16, 8 and 0 give big-endian order, so 1 becomes 00 00 00 01.
      int offset = 24 - i * 8;
      b[i] = ((byte)(value >>> offset & 0xFF));
    }
    return b;
  }
}
