/*
 * Stand-in for the DL channel's own SDK, which can't be had here: the body cipher of GsonRequest,
 * AES with a key of this stand-in's own, as Base64 text.
 */
package com.dorrevik.db;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DatabaseUtil {

	private static final SecretKeySpec KEY = new SecretKeySpec("stand-in body k.".getBytes(StandardCharsets.UTF_8), "AES");

	public static String encryptBody(String body) {
		return Base64.encodeToString(run(Cipher.ENCRYPT_MODE, body.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
	}

	public static String decryptBody(String body) {
		return new String(run(Cipher.DECRYPT_MODE, Base64.decode(body, Base64.NO_WRAP)), StandardCharsets.UTF_8);
	}

	private static byte[] run(int mode, byte[] input) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(mode, KEY);
			return cipher.doFinal(input);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException("body can't be " + (mode == Cipher.ENCRYPT_MODE ? "encrypted" : "decrypted"), e);
		}
	}
}
