/*
 * Hashes a string with SHA-256 and returns the digest as 64 uppercase hex characters, or null if
 * the platform lacks SHA-256.
 */
package com.sdk.commplatform.dynamic.android.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA256Util {
	private static final String TAG = "SHA256Util";

	private static final String HEX_CHARS = "0123456789ABCDEF";

	private static String toHexString(byte[] in) {
		if (in == null)
			return "";

		StringBuffer out = new StringBuffer(in.length * 2);

		for (int i = 0; i < in.length; i++) {
			appendHexByte(out, in[i]);
		}
		return out.toString();
	}

	private static void appendHexByte(StringBuffer out, byte in) {
		// Masking after the shift undoes sign extension: byte 0xAB is -85, -85 >> 4 is -6, and -6
		// & 0x0F is 10, giving A, then B.
		out.append(HEX_CHARS.charAt(in >> 4 & 0x0F)).append(
				HEX_CHARS.charAt(in & 0x0F));
	}

	public static String sha256Encode(String str) {
		byte[] input = str.getBytes();
		byte[] out = null;
		String result_str = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			digest.update(input);
			out = digest.digest();

			result_str = toHexString(out);
		} catch (NoSuchAlgorithmException e) {

		}
		return result_str;
	}

}
