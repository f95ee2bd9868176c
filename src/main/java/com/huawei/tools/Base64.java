package com.huawei.tools;

public final class Base64 {
	private Base64() {
	}

	/**
	 * @return standard Base64 of data, on one line
	 */
	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
