/*
 * Produces hexadecimal MD5 digests of text, of its Base64Coder encoding, or of the current time
 * written as a java.sql.Timestamp string.
 */
package android.sbox.datamodels.helper;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.util.Date;

public class EnCodeTimeMd5 {
	public static String getMD5(String text) {
		MessageDigest m = null;
	    String s = null;
	    try {
	        m = MessageDigest.getInstance("MD5");
	    } catch (NoSuchAlgorithmException e) { return s; }
	    // The bytes hashed are those of the platform default charset.
	    byte[] bytes = text.getBytes();
	    m.update(bytes,0,bytes.length);
	    // BigInteger drops leading zero digits, so a digest whose first byte is below 0x10 yields
	    // fewer than 32 characters.
	    s = new BigInteger(1, m.digest()).toString(16);
	    return s;
	}
	public static String getBase64(String text) {
		return Base64Coder.encodeString(text);
	}
	public static String getMD5getBase64(String text) {
		return getMD5(getBase64(text));
	}
	/**
	 * Hashes the current millisecond, so two calls within one millisecond give the same value.
	 */
	public static String getMD5Timestamp() {
	    return getMD5(Timestamp()).toUpperCase();
	}
	public static String Timestamp() {
		Timestamp t = new Timestamp(new Date().getTime()); 

        return t.toString();
	}
}
