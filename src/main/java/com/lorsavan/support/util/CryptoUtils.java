/*
 * Base64 and RSA helpers built on one public key embedded as Base64 X.509 SubjectPublicKeyInfo
 * text. rsaEncode encrypts UTF-8 text with that key and returns single-line Base64. decrypt takes
 * Base64 ciphertext and runs the cipher in decrypt mode with the same public key. Both catch their
 * failures, print the stack trace and return an empty string. isBase64 checks only the character
 * set and padding layout.
 */
package com.lorsavan.support.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * <加密相关工具类>
 */
public class CryptoUtils {

	/**
	 * base64 解码
	 * 
	 * @return String
	 * 
	 */
	public static String base64Decode(String data) {
		// new String here decodes the bytes with the platform default charset.
		byte[] bt_base64 = Base64.decode(data, Base64.DEFAULT);
		return new String(bt_base64);
	}

	/**
	 * rsa 解码
	 * 
	 * @return String
	 * 
	 */
	public static String decrypt(String strBase64Content) {
		// Stays empty when one of the caught exceptions occurs; Base64.decode reports malformed
		// input with an IllegalArgumentException, which none of the catch clauses handles.
		String result = "";
		try {
			byte[] raw_rsa = Base64.decode(strBase64Content.getBytes("UTF-8"),
					Base64.DEFAULT);
			// The same key text appears in rsaEncode; both copies must change together.
			String public_key_base64 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCmdcGiYWSTH5Zae8J6Ba8EhBo8D5fosnqMs0V0/fkJ6GIu0KMgaRZK0CVqcsIMA8uZ0FMDxpZJwxhKTKWtcE2sncKf7MDVT/bHhcXBeGSCmRl3V4HYNrmdXAj/fN+twqB/98As/utLTVtWYtnWOAD9l2bREjJw08vu+yS7GC1q1QIDAQAB";
			byte[] public_key_bytes = Base64.decode(public_key_base64,
					Base64.DEFAULT);
			X509EncodedKeySpec ks = new X509EncodedKeySpec(public_key_bytes);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PublicKey publicKey = keyFactory.generatePublic(ks);
			// With PKCS#1 v1.5 padding, one doFinal call handles at most one key-sized block, and
			// this method has no chunking.
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, publicKey);
			byte[] by_resource = cipher.doFinal(raw_rsa);
			result = new String(by_resource);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 判断是否是base64字符串
	 * 
	 * @return boolean
	 * 
	 */
	public static boolean isBase64(String str) {
		// Null or empty input is reported as not Base64.
		if (TextUtils.isEmpty(str)) {
			return false;
		}
		// Whole-string match: groups of four characters, where the last group may end in "=" or
		// "=="; for example "abcd" and "ab==" match, while "abc" and any string containing
		// whitespace do not.
		Pattern pattern = Pattern
				.compile("^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$");
		// Pattern.matches is static, so the regex is compiled again from its text on each call.
		return pattern.matches(pattern.pattern(), str);
	}

	/**
	 * <br>
	 * 功能详细描述:RSA加密
	 * 
	 * @param str
	 *            要加密的数据
	 */
	public static String rsaEncode(String str) {

		String strBase64Content = "";
		try {
			String public_key_base64 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCmdcGiYWSTH5Zae8J6Ba8EhBo8D5fosnqMs0V0/fkJ6GIu0KMgaRZK0CVqcsIMA8uZ0FMDxpZJwxhKTKWtcE2sncKf7MDVT/bHhcXBeGSCmRl3V4HYNrmdXAj/fN+twqB/98As/utLTVtWYtnWOAD9l2bREjJw08vu+yS7GC1q1QIDAQAB";
			byte[] public_key_bytes = Base64.decode(public_key_base64,
					Base64.DEFAULT);
			X509EncodedKeySpec ks = new X509EncodedKeySpec(public_key_bytes);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PublicKey publicKey = keyFactory.generatePublic(ks);
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			// PKCS#1 v1.5 padding allows at most the modulus length in bytes minus 11 bytes of
			// input, so longer strings fail and the method returns an empty string.
			byte[] by_resource = cipher.doFinal(str.getBytes("UTF-8"));
			// Base64.DEFAULT wraps its output with line breaks, so CR and LF are removed to give a
			// single line.
			strBase64Content = Base64.encodeToString(by_resource, Base64.DEFAULT).replaceAll("\r|\n", "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return strBase64Content;
	}
}
