package com.solmera.who.util;

import android.content.Context;

import com.c.a.k;
import com.c.a.r;
import com.solmera.framework.json.RawJsonAdapter;
import com.solmera.framework.json.RawJsonValue;
import com.solmera.who.model.gson.EmojiString;
import com.solmera.who.model.gson.EmojiStringAdapter;

public class GsonProvider {
	
	private static k gson;
	
	public static k getGson(Context c) {
		if (gson == null) {
			r builder = new r();
			builder.a(EmojiString.class, new EmojiStringAdapter(c));
			builder.a(RawJsonValue.class, new RawJsonAdapter());
			gson = builder.a();
		}
		return gson;
	}
}
