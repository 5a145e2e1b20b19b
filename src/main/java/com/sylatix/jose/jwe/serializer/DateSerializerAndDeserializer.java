/*
 * Converts in both directions with no time zone or text format, so a round trip keeps the exact
 * millisecond value.
 */
package com.sylatix.jose.jwe.serializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Gson adapter that writes every Date as its milliseconds since the epoch and reads it back.
 */
public class DateSerializerAndDeserializer implements JsonDeserializer<Date>,
		JsonSerializer<Date>
{
	@Override
	public Date deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException
	{
		try
		{
			// getAsLong also accepts a numeric string, so 1000 and "1000" both give one second
			// after the epoch.
			return new Date(json.getAsLong());
		}
		catch (RuntimeException e)
		{
			// Non-numeric text or a non-primitive element becomes a JsonParseException that
			// carries the element and the original cause.
			throw new JsonParseException("Date must be milliseconds since the epoch: " + json, e);
		}
	}

	@Override
	public JsonElement serialize(Date date, Type typeOfSrc,
			JsonSerializationContext context)
	{
		// Writes getTime() as a number; for example, one second after the epoch becomes 1000.
		return new JsonPrimitive(date.getTime());
	}

}
