package com.xx.game.data.sdk.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonListCoder {
	/**
	 * The list twin of JsonObjectCoder.decode: objects become maps through JsonObjectCoder and
	 * arrays become lists, recursively; any JSONException, including malformed input, makes the
	 * whole call return null.
	 */
	public static List<?> decode(String data, Void info) {
		try {
			JSONArray report = new JSONArray(data);
			List<Object> list = new ArrayList<>();
			for (int i = 0; i < report.length(); i++) {
				Object value = report.get(i);
				if (value instanceof JSONObject) {
					list.add(JsonObjectCoder.decode(value.toString(), info));
				} else if (value instanceof JSONArray) {
					list.add(decode(value.toString(), info));
				} else {
					list.add(value);
				}
			}
			return list;
		} catch (JSONException e) {
		}
		return null;
	}
}
