/*
 * Settings map from string keys to string values. A repeated put replaces the earlier value, and
 * getString gives null for a key never put.
 */
package com.bribenex.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏交给SDK的配置参数
 */
public class SDKConfigData {

	private final Map<String, String> configs = new HashMap<String, String>();

	public void put(String key, String value) {
		configs.put(key, value);
	}

	public String getString(String key) {
		return configs.get(key);
	}

	/**
	 * Returns 0 when the key is not set.
	 */
	public int getInt(String key) {
		String value = configs.get(key);
		// The value is trimmed before parsing, so " 77 " gives 77; a value that is not a number
		// throws NumberFormatException.
		return value == null ? 0 : Integer.parseInt(value.trim());
	}
}
