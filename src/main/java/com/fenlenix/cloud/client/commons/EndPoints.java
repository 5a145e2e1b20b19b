/*
 * Holds the shared "@me" string constant for reuse across the client.
 */
package com.fenlenix.cloud.client.commons;

/**
 * EndPoints definitions
 */
public class EndPoints {

	public static final String AT_ME_SEGMENT = "@me";

}
