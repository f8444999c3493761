/*
 * Trims a video address before it goes to playback.
 */
package android.sbox.rakluke.function;

/**
 * Gives the address that a VideoView plays for a video path from the API.
 */
public class FeedYoutubeVideo {

	/**
	 * The API gives stream addresses (rtsp or http), which are played as they are; an empty path
	 * gives "".
	 */
	public String getUrlVideoRTSP(String url) {
		// Null becomes an empty string. Otherwise only surrounding whitespace is removed, and the
		// scheme is left as given.
		return url == null ? "" : url.trim();
	}
}
