/*
 * Encrypts and decrypts strings with AES in CBC mode, with text encoded as UTF-8 and ciphertext as
 * Base64 without line breaks. Both directions derive the key and IV from one string, so decrypt
 * needs the exact string given to encrypt.
 */
package com.jc.overseasdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtils {

	/**
	 * AES/CBC/PKCS5Padding: key取前16位, iv取后16位
	 */
	private static Cipher init(int mode, String key) throws Exception {
		// AES needs exactly 16 key bytes here, so a key shorter than 16 characters throws, and
		// non-ASCII characters can make the length invalid. With a 16-character key, the key and
		// IV are the same bytes.
		byte[] k = key.substring(0, 16).getBytes(StandardCharsets.UTF_8);
		byte[] iv = key.substring(key.length() - 16).getBytes(StandardCharsets.UTF_8);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(iv));
		return cipher;
	}

	public static String encrypt(String plain, String key) {
		try {
			// Any failure becomes an unchecked exception, unlike decrypt, which swallows it.
			byte[] data = init(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 解密失败时返回""
	 */
	public static String decrypt(String data, String key) {
		try {
			// A wrong key, bad padding and malformed Base64 all end in the catch.
			byte[] plain = init(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP));
			return new String(plain, StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}
}
