/*
 * Sends one HTTP request and returns the whole response body as UTF-8 text, or null on any
 * failure. The one-argument form makes a GET by passing a null form to the two-argument form,
 * which switches to POST only when it writes a body. Each call opens and always disconnects its
 * own connection, so calls share no state.
 */
package android.sbox.datamodels.helper;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HTTPSRequest {

	/**
	 * Returns the body of a GET on the given URL, or null when the request fails or the server
	 * does not answer 200.
	 */
	public static String Request(String url) {
		return Request(url, null);
	}

	/**
	 * As Request(url), but a given form goes as the body of a POST, out of the URL and the logs
	 * that keep it.
	 */
	public static String Request(String url, String form) {
		// Declared outside the try so that the finally block can disconnect it even when opening,
		// writing or reading throws.
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// setDoOutput turns the request into a POST. The body must be written before
			// getResponseCode, because that call sends the request.
			if (form != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream body = conn.getOutputStream();
				body.write(form.getBytes("UTF-8"));
				body.close();
			}
			// Any status other than 200 gives null without reading the body, including other
			// success codes such as 201 or 204.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			Log.e("HTTPSRequest", e.toString());
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
