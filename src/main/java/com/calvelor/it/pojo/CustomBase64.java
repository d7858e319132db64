/*
 * Turns Base64 text into raw bytes with the platform decoder in its default mode, which accepts
 * line breaks in the input.
 */
package com.calvelor.it.pojo;

import android.util.Base64;

/**
 * Decodes the Base64 text of the server's JSON fields.
 */
public class CustomBase64 {

	public static byte[] decode(String s) {
		return Base64.decode(s, Base64.DEFAULT);
	}
}
