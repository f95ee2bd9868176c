/*
 * A HashMap restricted to String keys and String values.
 */
package com.huawei.ability.utils;

import java.util.HashMap;

/**
 * @desc 字符串键值表，用于传递请求和响应的头信息
 */
public class Map extends HashMap<String, String> {
	private static final long serialVersionUID = 1L;
}
