/*
 * Hex, digest and AES helpers. Digests come from MessageDigest and are rendered by bytes2Hex as
 * uppercase hex. decryptAES goes the other way, parsing hex with hex2byte before it decrypts.
 */
package com.chinamobile.caiyun.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

abstract public class DecodeUtil {
	private static final char[] hexDigits = "0123456789ABCDEF".toCharArray();

	/**
	 * Writes two digits per byte, high nibble first. The 0x0f mask removes sign extension: byte
	 * 0xAB (-85) shifts to -6, masks to 10 and prints "AB".
	 */
	public static String bytes2Hex(byte[] bts) {
		StringBuilder result = new StringBuilder(bts.length * 2);

		for (int i = 0; i < bts.length; i++) {
			result.append(hexDigits[(bts[i] >> 4) & 0x0f]);
			result.append(hexDigits[bts[i] & 0x0f]);
		}

		return result.toString();
	}

	/**
	 * The key is the ASCII bytes of strKey, so it must be 16, 24 or 32 characters or init throws.
	 * The result is decoded with the platform charset.
	 */
	public static String decryptAES(String content, String strKey) throws Exception {
		byte[] rawKey = strKey.getBytes("ASCII");

		SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		byte[] decrypted = cipher.doFinal(hex2byte(content));

		return new String(decrypted);
	}

	/**
	 * Returns null for null or odd-length input. For example "0aFF" gives {10, -1}, because 255 is
	 * cast to a byte. A non-hex pair makes parseInt throw NumberFormatException.
	 */
	public static byte[] hex2byte(String hex) {
		if (hex == null) {
			return null;
		}

		int len = hex.length();

		if (len % 2 != 0) {
			return null;
		}

		byte[] b2 = new byte[len / 2];

		for (int n = 0; n != b2.length; n++) {
			b2[n] = (byte) Integer.parseInt(hex.substring(n * 2, n * 2 + 2), 16);
		}

		return b2;
	}

	public static String toMD5(String authKey) throws NoSuchAlgorithmException {
		if (authKey == null){
			return null;
		}
		
		byte[] bts = authKey.getBytes();

		MessageDigest md;

		md = MessageDigest.getInstance("MD5");

		md.update(bts);

		return bytes2Hex(md.digest());
	}

	/**
	 * A null or empty alg falls back to MD5. An unknown name throws NoSuchAlgorithmException.
	 */
	public static String encrypt(String authKey, String alg) throws NoSuchAlgorithmException {
		byte[] bts = authKey.getBytes();

		if (null == alg || alg.equals("")) {
			alg = "MD5";
		}

		MessageDigest md;
		md = MessageDigest.getInstance(alg);
		md.update(bts);
		return bytes2Hex(md.digest());
	}

	/**
	 * Returns null rather than throwing when SHA-256 is unavailable.
	 */
	public static String sha256Encode(String src) {
		byte bts[] = src.getBytes();
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("SHA-256");
			md.update(bts);
			return bytes2Hex(md.digest());
		} catch (NoSuchAlgorithmException e) {

		}
		return null;
	}
}
