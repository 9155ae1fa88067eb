/*
 * Shares one Gson instance for converting objects to and from JSON.
 */
package com.ralvalix.hugong.utils.cache;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class JsonUtils {
	private final static Gson gson = createGson();
	private final static Gson prettyGson = createPrettyGson();

	/**
	 * Null fields are written out explicitly, and dates use the given pattern with a numeric zone
	 * offset.
	 */
	private static GsonBuilder newGsonBuilder() {
		GsonBuilder builder = new GsonBuilder();
		builder.serializeNulls();
		builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
		return builder;
	}

	private static Gson createGson() {
		return newGsonBuilder().create();
	}

	private static Gson createPrettyGson() {
		return newGsonBuilder().setPrettyPrinting().create();
	}

	/**
	 * type may be a generic Type, such as one built from a Gson TypeToken, so that element types
	 * are kept.
	 */
	public static <T> T fromJson(String v, Type type) {
		return gson.fromJson(v, type);
	}

	public static String toJson(Object obj) {
		return gson.toJson(obj);
	}
}
