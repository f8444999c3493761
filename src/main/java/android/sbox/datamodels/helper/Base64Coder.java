/*
 * Turns a string into Base64 text with one static call and keeps no state between calls.
 */
package android.sbox.datamodels.helper;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Plain Base64 of a string's UTF-8 bytes, on one line.
 */
public class Base64Coder {

	public static String encodeString(String s) {
		// NO_WRAP leaves out the newlines that Android's default flags insert every 76 characters,
		// so the result stays on a single line however long the input.
		return Base64.encodeToString(s.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
	}
}
