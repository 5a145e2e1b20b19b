/*
 * Gson adapter that writes byte arrays as URL-safe Base64 strings and reads them back, so binary
 * JWE fields travel as JSON text.
 */
package com.sylatix.jose.jwe.serializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.sylatix.jose.jwe.utils.Base64EncodeDecoder;

import java.lang.reflect.Type;

public class ByteArraySerializerAndDeserializer implements JsonDeserializer<byte[]>,
		JsonSerializer<byte[]>
{
	@Override
	public byte[] deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException
	{
		// Expects a JSON string and decodes it with the same URL-safe flags used on write.
		return Base64EncodeDecoder.decodeBase64(json.getAsString());
	}

	@Override
	public JsonElement serialize(byte[] bytes, Type typeOfSrc,
			JsonSerializationContext context)
	{
		// NO_WRAP keeps the encoding on one line, so each array becomes a single JSON string.
		return new JsonPrimitive(Base64EncodeDecoder.encodeBase64URLSafeString(bytes));
	}

}
