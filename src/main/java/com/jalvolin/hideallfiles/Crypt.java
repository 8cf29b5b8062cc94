/*
 * Hashes the UTF-8 bytes of a text with MD5 and returns the digest as 32 lowercase hex digits.
 */
package com.jalvolin.hideallfiles;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Crypt {

	//obtiene el MD5 del texto en 32 digitos hexadecimales
	public static String getMD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			// Sign 1 makes the digest a positive number, and %032x pads back any leading zero
			// digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
