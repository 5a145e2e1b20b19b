/*
 * Builds a random string of the requested length by drawing characters from the supplied array,
 * with a fresh SecureRandom on each call.
 */
package com.fenlenix.cloud.client.commons.random;

import java.security.SecureRandom;

import org.apache.commons.lang3.RandomStringUtils;

public class RandomDataGenerator {

    private RandomDataGenerator() {
        // not instantiable
    }

    public static String generate(final int length, char[] possibleChars) {
        return RandomStringUtils.random(length, 0, possibleChars.length, false, false, possibleChars, new SecureRandom());
    }

}
