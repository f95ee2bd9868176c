package com.huawei.ability.utils;

public final class StringProcess {
	private StringProcess() {
	}

	/**
	 * @return true when text is null or holds only white space
	 */
	public static boolean isNullText(String text) {
		return text == null || text.trim().length() == 0;
	}
}
