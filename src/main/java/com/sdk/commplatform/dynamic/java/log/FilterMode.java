/*
 * Masks the values of the given keys in a log message. Each constant holds a regex template whose
 * %s is replaced by a key and whose group 1 keeps the key part. The rest of the match becomes ***.
 */
package com.sdk.commplatform.dynamic.java.log;

import com.sdk.commplatform.dynamic.java.log.filter.LogFilter;

/**
 * @desc 日志过滤方式：按消息的格式找出关键字的值并以***替换
 */
public enum FilterMode implements LogFilter {
	/** 普通文本：key=value、key: value，值到逗号、空格或&为止 */
	STRING("(%s\\s*[=:]\\s*)[^,\\s&]+"),
	/** URL参数：key=value，值到&为止 */
	URL_QUERY_STR("((?:^|[?&\\s])%s=)[^&]*"),
	/** XML：<key>value</key> */
	XML("(<%s>)[^<]*");

	private final String pattern;

	FilterMode(String pattern) {
		this.pattern = pattern;
	}

	@Override
	public String filterWords(String msg, String[] keys) {
		if (msg == null) {
			return null;
		}
		String result = msg;
		for (String key : keys) {
			// Each key rebuilds the pattern and rewrites the result of the last pass. For example,
			// STRING turns "token=abc, x" into "token=***, x", because the value stops at the
			// comma. A null message returns null before the loop.
			result = result.replaceAll(String.format(pattern, key), "$1***");
		}
		return result;
	}
}
