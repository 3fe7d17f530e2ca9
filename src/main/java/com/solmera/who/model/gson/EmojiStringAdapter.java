package com.solmera.who.model.gson;

import android.content.Context;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Reads a JSON string as an EmojiString, its display text built at once (parsing runs off the UI
 * thread), and writes it back as the original string.
 */
public class EmojiStringAdapter implements JsonSerializer<EmojiString>, JsonDeserializer<EmojiString> {
	private final Context context;

	public EmojiStringAdapter(Context context) {
		// Keeps the application context, so the adapter holds no activity however long Gson keeps
		// it.
		this.context = context.getApplicationContext();
	}

	@Override
	public EmojiString deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		EmojiString text = new EmojiString(json.getAsString());
		// Builds and caches the display text now, during parsing, so the UI thread later gets it
		// ready.
		text.getText(this.context);
		return text;
	}

	@Override
	public JsonElement serialize(EmojiString src, Type typeOfSrc, JsonSerializationContext context) {
		// Writes the original text, so a read and write round trip keeps the JSON unchanged.
		return new JsonPrimitive(src.toString());
	}
}
