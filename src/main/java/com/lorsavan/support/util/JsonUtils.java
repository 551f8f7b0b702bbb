/*
 * Gson-based helpers that read single fields from JSON text or convert between JSON and Java
 * objects. Only jsonToMap and the byte-array parseObject catch their errors, returning null; the
 * other methods let malformed JSON or a missing required key throw to the caller. The object
 * parsers and toJSONString build Gson with disableHtmlEscaping, so characters such as & stay
 * literal in the JSON.
 */
package com.lorsavan.support.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * <JSON 相关工具类>
 */
public class JsonUtils {
	/**
	 * 获取JSON中某个字段的原始文本，去掉两端的引号
	 */
	public static String getDataStr(String json, String key) {
		JsonParser parser = new JsonParser();
		JsonObject jsonObject = parser.parse(json).getAsJsonObject();
		// toString gives the value's JSON text: {"a":"x"} with key a yields x once the quotes are
		// stripped, but escape sequences stay as written, and {"a":{"b":1}} yields {"b":1}. A
		// missing key throws NullPointerException.
		String valueText = jsonObject.get(key).toString();
		if (valueText.startsWith("\"") && valueText.endsWith("\"")) {
			return valueText.substring(1, valueText.length() - 1);
		} else {
			return valueText;
		}
	}

    /**
     * 获取JSON中某个字段的字符串值
     */
    public static String getStringField(String json, String key) {
        String value = "";
        JsonParser paerser = new JsonParser();
        JsonElement element = paerser.parse(json);
        if (element == null) {
            return value;
        }
        JsonObject jsonObject = element.getAsJsonObject();

        if (jsonObject == null) {
            return value;
        }

        // A missing key leaves the result as the empty string.
        JsonElement jsonElement = jsonObject.get(key);
        if (jsonElement != null) {
            // Primitive values are converted to text, so 5 becomes "5"; an object or array value
            // makes getAsString throw.
            value = jsonElement.getAsString();
        }
        return value;
    }

    /**
     * 获取JSON中某个字段的字符串值
     */
    public static String getStringField(String json, String key, String key1) {
        // Two-level lookup: {"data":{"name":"x"}} with keys data and name yields "x". A missing
        // key at either level throws.
        JsonParser paerser = new JsonParser();
        JsonElement element = paerser.parse(json);
        JsonObject jsonObject = element.getAsJsonObject();
        JsonObject result = jsonObject.get(key).getAsJsonObject();
        return result.get(key1).getAsString();
    }

	/**
	 * json string convert to HashMap
	 */
	public static HashMap<String, Object> jsonToMap(String json) {
		HashMap<String, Object> map = null;
		try {
			Gson gson = new Gson();
			// With the raw HashMap type, Gson reads JSON numbers as Double, so {"n":1} gives 1.0.
			map = gson.fromJson(json, HashMap.class);
		} catch (JsonSyntaxException ex) {
			ex.printStackTrace();
			return null;
		}

		return map;
	}

	/**
	 * json字符串转java对象 json转对象[{},{}]
	 */
	public static <T> ArrayList<T> parseArray(String transform, Class<T> c) {
		// The array is first read as generic JSON elements and each element is then converted to
		// c, because T cannot be used for the list type at run time.
		Type listType = new TypeToken<ArrayList<JsonElement>>() {
		}.getType();
		ArrayList<JsonElement> a_array = new com.google.gson.Gson().fromJson(
				transform, listType);
		ArrayList<T> list = new ArrayList<T>();
		for (JsonElement V : a_array) {
			T l = new com.google.gson.Gson().fromJson(V, c);
			list.add(l);
		}
		return list;
	}

	/**
	 * json字符串转java对象 json转对象{}
	 */
	public static <T> T parseObject(String transform, Class<T> c) {
		// 解决gson将url里的&符转换成\u0026的问题
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		return gson.fromJson(transform, c);
	}

	/**
	 * Json 解析 key
	 * */
	public static <T> T parseObject(String transform, String jsonTag, Class<T> c) {
		JsonParser parser = new JsonParser();
		JsonElement element = parser.parse(transform);
		// A missing tag leaves tagElement null, and Gson then returns null.
		JsonElement tagElement = element.getAsJsonObject().get(jsonTag);

		// 解决gson将url里的&符转换成\u0026的问题
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		return gson.fromJson(tagElement, c);
	}

	/**
	 * json字符串转java对象
	 */
	public static <T> T parseObject(byte[] jsonData, Type type) {
		try {
			// 避免乱码
			String utf8 = new String(jsonData, "UTF-8");
			// 解决gson将url里的&符转换成\u0026的问题
			Gson gson = new GsonBuilder().disableHtmlEscaping().create();
			// type may be a generic type, for example one obtained from a TypeToken; any failure
			// is caught and null is returned.
			return gson.fromJson(utf8, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * java转json
	 */
	public static String toJSONString(Object object) {
		// 解决gson将url里的&符转换成\u0026的问题
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		// Serialises with the same non-escaping settings used by the parse methods.
		return gson.toJson(object);
	}

}
