/*
 * Lazily builds one shared Gson with adapters for EmojiString and RawJsonValue. The emoji adapter
 * keeps the Context from the first call, and contexts passed later are ignored.
 */
package com.solmera.who.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solmera.framework.json.RawJsonAdapter;
import com.solmera.framework.json.RawJsonValue;
import com.solmera.who.model.gson.EmojiString;
import com.solmera.who.model.gson.EmojiStringAdapter;

public class GsonProvider {
	
	private static Gson gson;
	
	public static Gson getGson(Context c) {
		if (gson == null) {
			GsonBuilder builder = new GsonBuilder();
			builder.registerTypeAdapter(EmojiString.class, new EmojiStringAdapter(c));
			builder.registerTypeAdapter(RawJsonValue.class, new RawJsonAdapter());
			gson = builder.create();
		}
		return gson;
	}
}
