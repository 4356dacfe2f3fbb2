/*
 * Holds one remote configuration entry read from JSON: a name, a declared type and a value, all
 * strings. The list lookups take the first entry whose name matches the requested one ignoring
 * case, then hand it to the single-entry readers. Those readers return a value only when the
 * entry's type matches the one they expect, trimmed and ignoring case; otherwise the int and float
 * readers return the caller's default, the boolean reader false and the string reader null.
 */
package com.valmedor.funnyjokes.data.model;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class RemoteConfigModel {

	@JsonProperty("name")
	public String name;

	@JsonProperty("type")
	public String type;

	@JsonProperty("value")
	public String value;

	/**
	 * Both remoteConfig and name must be non-null. The first entry whose name matches ignoring
	 * case wins, and later entries with that name are never read; when none matches, defValue is
	 * returned.
	 */
	public static int getIntValue(List<RemoteConfigModel> remoteConfig, String name, int defValue) {
		String lowerName = name.toLowerCase();
		int value = defValue;
		for (RemoteConfigModel item : remoteConfig) {
			if (!TextUtils.isEmpty(item.name) && item.name.toLowerCase().equals(lowerName)) {
				value = getIntValue(item, value);
				break;
			}
		}
		return (value);
	}

	public static float getFloatValue(List<RemoteConfigModel> remoteConfig, String name, float defValue) {
		String lowerName = name.toLowerCase();
		float value = defValue;
		for (RemoteConfigModel item : remoteConfig) {
			if (!TextUtils.isEmpty(item.name) && item.name.toLowerCase().equals(lowerName)) {
				value = getFloatValue(item, value);
				break;
			}
		}
		return (value);
	}

	/**
	 * Returns false when no entry matches, the type is not boolean, or the value is anything other
	 * than "true" ignoring case.
	 */
	public static boolean getBooleanValue(List<RemoteConfigModel> remoteConfig, String name) {
		String lowerName = name.toLowerCase();
		boolean value = false;
		for (RemoteConfigModel item : remoteConfig) {
			if (!TextUtils.isEmpty(item.name) && item.name.toLowerCase().equals(lowerName)) {
				value = getBooleanValue(item);
				break;
			}
		}
		return (value);
	}

	/**
	 * Returns null when no entry matches or its type is not string.
	 */
	public static String getStringValue(List<RemoteConfigModel> remoteConfig, String name) {
		String lowerName = name.toLowerCase();
		String value = null;
		for (RemoteConfigModel item : remoteConfig) {
			if (!TextUtils.isEmpty(item.name) && item.name.toLowerCase().equals(lowerName)) {
				value = getStringValue(item);
				break;
			}
		}
		return (value);
	}

	/**
	 * A type mismatch makes getValue return null, and Integer.parseInt(null) throws, so the catch
	 * returns defValue; a value " 42 " is trimmed to "42" and parsed, while "4.2" gives defValue.
	 */
	public static int getIntValue(RemoteConfigModel remoteConfig, int defValue) {
		int value;
		try {
			value = Integer.parseInt(getValue(remoteConfig, "integer"));
		}
		catch (Exception e) {
			value = defValue;
		}

		return (value);
	}

	/**
	 * Float.parseFloat(null) throws NullPointerException rather than NumberFormatException, which
	 * is why the catch takes any Exception.
	 */
	public static float getFloatValue(RemoteConfigModel remoteConfig, float defValue) {
		float value;
		try {
			value = Float.parseFloat(getValue(remoteConfig, "float"));
		}
		catch (Exception e) {
			value = defValue;
		}

		return (value);
	}

	public static boolean getBooleanValue(RemoteConfigModel remoteConfig) {
		return (Boolean.parseBoolean(getValue(remoteConfig, "boolean")));
	}

	public static String getStringValue(RemoteConfigModel remoteConfig) {
		return (getValue(remoteConfig, "string"));
	}

	/**
	 * Both types are trimmed and compared ignoring case, so " Integer " matches "integer". Returns
	 * the trimmed value, or null for a null entry, an empty or different type, or a null value.
	 */
	private static String getValue(RemoteConfigModel remoteConfig, String type) {
		String value = null;
		type = type.trim().toLowerCase();
		if (remoteConfig != null && !TextUtils.isEmpty(remoteConfig.type) && remoteConfig.type.trim().toLowerCase()
				.equals(type) && remoteConfig.value != null) {
			value = remoteConfig.value.trim();
		}
		return (value);
	}
}
