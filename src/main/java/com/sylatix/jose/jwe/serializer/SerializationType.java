package com.sylatix.jose.jwe.serializer;

/**
 * 
 * Enum defines different types of JWE serializations.
 *
 */

public enum SerializationType
{
	/**
	 * Selects the format in serialize and deserialize. A constant not handled there yields null.
	 */
	JWE_JSON, JWE_FLATTENED, JWE_COMPACT;
}
