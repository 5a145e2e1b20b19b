/*
 * Wraps a shared Gson instance with the byte-array and date adapters and HTML escaping off. The
 * two-argument fromJson accepts UTF-8 bytes, JSON text or any object.
 */
package com.sylatix.jose.jwe.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sylatix.jose.jwe.serializer.ByteArraySerializerAndDeserializer;
import com.sylatix.jose.jwe.serializer.DateSerializerAndDeserializer;

import java.nio.charset.Charset;
import java.util.Date;
import java.util.Map;

public abstract class JsonUtils
{
	private static Gson gson = new GsonBuilder()
			.registerTypeAdapter(byte[].class, new ByteArraySerializerAndDeserializer())
			.registerTypeAdapter(Date.class, new DateSerializerAndDeserializer())
			.disableHtmlEscaping().create();

	 
	public static final String toJson(final Object object)
	{
		return gson.toJson(object);
	}


	@SuppressWarnings("unchecked")
	public static final Map<String, String> fromJson(byte[] jsonBytes)	{
		// Bytes are read in the platform default charset, then parsed as a generic Object and cast
		// to a map.
		return (Map<String, String>) gson.fromJson(new String(jsonBytes), Object.class);
	}
	
	
	public static Object fromJson(Object obj, Class<?> objectType) {
		if (obj instanceof byte[])
		{
			return gson.fromJson(
					new String((byte[]) obj, Charset.forName("UTF-8")),
					objectType);
		}

		else if (obj instanceof String)
		{
			return gson.fromJson((String) obj, objectType);
		}
		
		else
		{
			// Any other object is converted to JSON text and parsed back, which maps it field by
			// field into the requested type.
			String eventData = gson.toJson(obj);
			return gson.fromJson(eventData, objectType);
		}
	}

}
