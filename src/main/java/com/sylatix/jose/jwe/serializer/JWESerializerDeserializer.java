package com.sylatix.jose.jwe.serializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sylatix.jose.jwe.envelope.JWEEnvelope;
import com.sylatix.jose.jwe.envelope.JWEFlattenedEnvelope;
import com.sylatix.jose.jwe.envelope.RecipientInfo;
import com.sylatix.jose.jwe.exception.JWEEnvelopeParsingException;
import com.sylatix.jose.jwe.utils.Base64EncodeDecoder;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Class for serialization and de-serialization of JWE.<br>
 * 
 * Serialization is a method of representing the JWE in a serial form consisting
 * of three or more encoded parts.This class contains methods and utilities for
 * the serialization and de-serialization of JWE, in different defined
 * serialization formats namely JWE JSON, JWE Flattened JSON and JWE Compact.
 * 
 */

public final class JWESerializerDeserializer
{

	// Number of parameters in Compact JSON
	private static final int COMPACT_JSON_PARAM_COUNT = 5;
	/**
	 * Positions of the five dot-separated parts, in JWE Compact order.
	 */
	private static final int PROTECTED_HEADER = 0;
	private static final int ENCRYPTED_CEK = 1;
	private static final int IV = 2;
	private static final int CIPHER_TEXT = 3;
	private static final int AUTH_TAG = 4;

	private static Gson gson = new GsonBuilder()
			.registerTypeAdapter(byte[].class, new ByteArraySerializerAndDeserializer())
			.registerTypeAdapter(Date.class, new DateSerializerAndDeserializer())
			.disableHtmlEscaping().create();

	// Restricting default constructor
	private JWESerializerDeserializer()
	{
	}
	
	/**
	 * Serialize JWEEnvelope structure into serialized string of supported JSON
	 * style JWE.
	 * 
	 * @param jweEnvelope
	 * @param type
	 * @return Serialized string
	 */
	public static String serialize(JWEEnvelope jweEnvelope, SerializationType type)
	{

		// An unhandled type returns null. A null type throws NullPointerException from the switch.
		switch (type)
		{
		case JWE_JSON:
			return toJSON(jweEnvelope);
		case JWE_FLATTENED:
			return toFlattened(jweEnvelope);
		case JWE_COMPACT:
			return toCompact(jweEnvelope);
		default:
			break;
		}
		return null;
	}

	/**
	 * De-serialize serialized JSON string into JWEEnvelope.
	 * 
	 * @param serialized
	 * @param type
	 * @return JWE Envelope
	 */
	public static JWEEnvelope deserialize(Object serialized, SerializationType type)
	{
		// An unhandled type returns null. A null type throws NullPointerException.
		switch (type)
		{
		case JWE_JSON:
			return fromJSON(serialized);
		case JWE_FLATTENED:
			return fromFlattened(serialized);
		case JWE_COMPACT:
			return fromCompact(serialized);
		default:
			break;
		}
		return null;
	}

	
	/**
	 * De-serialize serialized compact string into JWEEnvelope.
	 * 
	 * @param serialized
	 * @return JWE Envelope
	 */
	public static JWEEnvelope fromCompact(Object serialized)
	{
		String envelopeJsonString;
		// A byte[] is read as UTF-8. Anything else must be a String, or the cast throws
		// ClassCastException.
		if (serialized instanceof byte[])
		{
			envelopeJsonString = new String((byte[]) serialized, Charset.forName("UTF-8"));
		}
		
		else
		{
			envelopeJsonString = (String) serialized;
		}
		
		// split drops trailing empty strings. So "a.b.c.d." (empty tag) gives four parts and is
		// rejected below.
		String[] elements = envelopeJsonString.split("\\.");

		if (elements.length != COMPACT_JSON_PARAM_COUNT)
		{
			// A wrong part count surfaces as JWEEnvelopeParsingException.
			throw new JWEEnvelopeParsingException("Envelope string is not well formed!");
		}
		
		// The header is kept in its encoded text form; it is not decoded.
		String protectedHeader = elements[PROTECTED_HEADER];
		byte[] encrypted_key = Base64EncodeDecoder.decodeBase64(elements[ENCRYPTED_CEK]);
		byte[] iv = Base64EncodeDecoder.decodeBase64(elements[IV]);
		byte[] cipherText = Base64EncodeDecoder.decodeBase64(elements[CIPHER_TEXT]);
		byte[] authTag = Base64EncodeDecoder.decodeBase64(elements[AUTH_TAG]);
		
		JWEEnvelope jweEnvelope = new JWEEnvelope();
		jweEnvelope.setProtectedHeader(protectedHeader);
		// Compact form carries exactly one recipient, so it becomes a one-element list with no
		// per-recipient header.
		List<RecipientInfo> recipientsList = new ArrayList<RecipientInfo>();
		RecipientInfo recipients = new RecipientInfo();
		recipients.setEncrypted_key(encrypted_key);
		recipientsList.add(recipients);
		jweEnvelope.setRecipients(recipientsList);
		jweEnvelope.setIv(iv);
		jweEnvelope.setCiphertext(cipherText);
		jweEnvelope.setTag(authTag);
		
		
		return jweEnvelope;
	}

	/**
	 * Serialize JWEEnvelope structure into serialized compact string.
	 * 
	 * @param jweEnvelope
	 * @return serialized string
	 */
	public static String toCompact(JWEEnvelope jweEnvelope)
	{
		// Compact form has no slot for aad, so an envelope with aad is refused rather than losing
		// it silently.
		if(jweEnvelope.getAad()!=null)
			throw new JWEEnvelopeParsingException("In case of compact serialization, aad should not be included in jwe envelope ",
					new IllegalArgumentException());
		
		// Only the first recipient's key is written. An empty recipient list throws
		// IndexOutOfBoundsException.
		return new StringBuilder()
				.append(jweEnvelope.getProtectedHeader())
				.append(".")
				.append(Base64EncodeDecoder.encodeBase64URLSafeString(jweEnvelope
						.getRecipients().get(0).getEncrypted_key())).append(".")
				.append(Base64EncodeDecoder.encodeBase64URLSafeString(jweEnvelope.getIv()))
				.append(".")
				.append(Base64EncodeDecoder.encodeBase64URLSafeString(jweEnvelope.getCiphertext()))
				.append(".")
				.append(Base64EncodeDecoder.encodeBase64URLSafeString(jweEnvelope.getTag()))
				.toString();
	}

	/**
	 * De-serialize serialized JSON string into JWEEnvelope.
	 * 
	 * @param serialized
	 * @return JWE Envelope
	 */
	public static JWEEnvelope fromJSON(Object serialized)
	{

		JWEEnvelope jweEnvelope;
		if (serialized instanceof byte[])
		{
			jweEnvelope = gson.fromJson(
					new String((byte[]) serialized, Charset.forName("UTF-8")),
					JWEEnvelope.class);
		}
		
		else if (serialized instanceof String)
		{
			jweEnvelope = gson.fromJson((String) serialized, JWEEnvelope.class);
		}
		
		else
		{
			// Other objects, such as a Map, are converted by writing them to JSON and parsing that
			// back.
			String jsonEnvelope = gson.toJson(serialized);
			jweEnvelope = gson.fromJson(jsonEnvelope, JWEEnvelope.class);
		}
		
		// Only the first recipient is checked. An empty list throws IndexOutOfBoundsException, not
		// this exception.
		if (jweEnvelope.getRecipients() == null
				|| jweEnvelope.getRecipients().get(0).getEncrypted_key() == null)
		{
			throw new JWEEnvelopeParsingException("Encryption key can not be null.",
					new NullPointerException());
		}
		
		return jweEnvelope;
	}

	/**
	 * Serialize JWEEnvelope structure into serialized JSON string
	 * 
	 * @param jweEnvelope
	 * @return serialized string
	 */
	public static String toJSON(JWEEnvelope jweEnvelope)
	{
		// Null fields are left out, because serializeNulls is not enabled.
		return gson.toJson(jweEnvelope);
	}

	/**
	 * De-serialize serialized JSON flattened string into JWEEnvelope.
	 * 
	 * @param serialized
	 * @return JWE Envelope
	 */
	public static JWEEnvelope fromFlattened(Object serialized)
	{

		// This instance is always replaced by the parsed result below.
		JWEFlattenedEnvelope jweFlattenedEnvelope = new JWEFlattenedEnvelope();

		if (serialized instanceof byte[])
		{
			jweFlattenedEnvelope = gson.fromJson(
					new String((byte[]) serialized, Charset.forName("UTF-8")),
					JWEFlattenedEnvelope.class);
		}
		else if (serialized instanceof String)
		{
			jweFlattenedEnvelope = gson.fromJson((String) serialized,
					JWEFlattenedEnvelope.class);
		}

		else
		{
			String jsonEnvelope = gson.toJson(serialized);
			jweFlattenedEnvelope = gson.fromJson(jsonEnvelope, JWEFlattenedEnvelope.class);
		}

		// Unlike fromJSON, no cause is attached here.
		if (jweFlattenedEnvelope.getEncrypted_key() == null)
		{
			throw new JWEEnvelopeParsingException("Encryption key can not be null.");
		}

		// The flattened fields map onto the general envelope as one recipient holding the header
		// and encrypted key.
		JWEEnvelope jweEnvelope = new JWEEnvelope();
		jweEnvelope.setProtectedHeader(jweFlattenedEnvelope.getProtectedHeader());
		jweEnvelope.setUnprotected(jweFlattenedEnvelope.getUnprotected());

		RecipientInfo recipients = new RecipientInfo();
		recipients.setHeader(jweFlattenedEnvelope.getHeader());
		recipients.setEncrypted_key(jweFlattenedEnvelope.getEncrypted_key());

		List<RecipientInfo> recipientsList = new ArrayList<RecipientInfo>();
		recipientsList.add(recipients);

		jweEnvelope.setRecipients(recipientsList);
		jweEnvelope.setAad(jweFlattenedEnvelope.getAad());
		jweEnvelope.setCiphertext(jweFlattenedEnvelope.getCiphertext());
		jweEnvelope.setIv(jweFlattenedEnvelope.getIv());
		jweEnvelope.setTag(jweFlattenedEnvelope.getTag());

		return jweEnvelope;
	}

	/**
	 * Serialize JWEEnvelope structure into serialized JSON flattened string
	 * 
	 * @param jweEnvelope
	 * @return serialized string
	 */
	public static String toFlattened(JWEEnvelope jweEnvelope)
	{
		JWEFlattenedEnvelope jweFlattenedEnvelope = new JWEFlattenedEnvelope();
		jweFlattenedEnvelope.setProtectedHeader(jweEnvelope.getProtectedHeader());
		jweFlattenedEnvelope.setUnprotected(jweEnvelope.getUnprotected());

		// The flattened form holds one recipient, so only the first is written and any others are
		// dropped.
		jweFlattenedEnvelope.setHeader(jweEnvelope.getRecipients().get(0).getHeader());
		jweFlattenedEnvelope.setEncrypted_key(jweEnvelope.getRecipients().get(0)
				.getEncrypted_key());

		jweFlattenedEnvelope.setAad(jweEnvelope.getAad());
		jweFlattenedEnvelope.setCiphertext(jweEnvelope.getCiphertext());
		jweFlattenedEnvelope.setIv(jweEnvelope.getIv());
		jweFlattenedEnvelope.setTag(jweEnvelope.getTag());
		return gson.toJson(jweFlattenedEnvelope);
	}

}
