/*
 * Converts between JSON text and Java maps using org.json. decode walks the top-level keys,
 * recursing into nested objects and passing arrays to JsonListCoder, so nested objects come back
 * as nested maps. encode goes the other way through JSONObject's map constructor.
 */
package com.xx.game.data.sdk.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectCoder {
	public static Map<String, Object> decode(String data, Void info) {
		JSONObject report;
		try {
			report = new JSONObject(data);
			Map<String, Object> map = new HashMap<>();
			for (Iterator<String> iterator = report.keys(); iterator.hasNext(); ) {
				String key = iterator.next();
				Object value = report.get(key);
				if (value instanceof JSONObject) {
					map.put(key, decode(value.toString(), info));
				} else if (value instanceof JSONArray) {
					map.put(key, JsonListCoder.decode(value.toString(), info));
				} else {
					map.put(key, value);
				}
			}
			return map;
		} catch (JSONException e) {
		}
		return null;
	}

	public static String encode(Map<String, ?> data, Void info) {
		JSONObject report = new JSONObject(data);
		return report.toString();
	}

}
