/*
 * Gson adapter that reads a JSON value as a string into a RawJsonValue and writes a RawJsonValue
 * back out as a JSON string primitive.
 */
package com.solmera.framework.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * 将json字符串直接转换为java对象
 *
 */
public class RawJsonAdapter implements JsonSerializer<RawJsonValue>, JsonDeserializer {
	@Override
	public RawJsonValue deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		// getAsString works only for primitive elements; a JSON object or array throws, so the
		// field must hold a string or other primitive.
		return new RawJsonValue(json.getAsString());
	}

	@Override
	public JsonElement serialize(RawJsonValue src, Type typeOfSrc, JsonSerializationContext context) {
		return new JsonPrimitive(src.toString());
	}
}
