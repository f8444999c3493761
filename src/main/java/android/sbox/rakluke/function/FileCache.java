/*
 * Maps each image URL to a file under an images folder in the app's cache directory, and can empty
 * that folder.
 */
package android.sbox.rakluke.function;

import android.content.Context;

import java.io.File;

/**
 * The downloaded images, one file per URL in the app's cache folder.
 */
public class FileCache {

	private File cacheDir;

	public FileCache(Context context) {
		// The folder is created here, in the constructor, so files named by getFile can be written
		// later.
		cacheDir = new File(context.getCacheDir(), "images");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	public File getFile(String url) {
		// The file name is the URL's hashCode in decimal, which can be negative. The file may not
		// exist yet.
		return new File(cacheDir, String.valueOf(url.hashCode()));
	}

	public void clear() {
		File[] files = cacheDir.listFiles();
		// listFiles returns null when the folder is missing or unreadable, so there is nothing to
		// delete.
		if (files == null) {
			return;
		}
		for (File f : files) {
			f.delete();
		}
	}
}
