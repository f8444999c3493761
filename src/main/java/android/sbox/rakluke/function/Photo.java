/*
 * Turns a gallery pick into Base64 JPEG text in three steps. getPath asks the media store for the
 * file path behind a Uri, decodeFile reads that file shrunk by powers of two, and
 * EncodeImage_Base64 compresses and encodes the bitmap. The activity is held only for its content
 * resolver.
 */
package android.sbox.rakluke.function;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * The sign-up photo: read from a file path, scaled down, and sent as Base64 JPEG.
 */
public class Photo {

	/**
	 * Halving stops before either side would fall under 300 pixels.
	 */
	private static final int REQUIRED_SIZE = 300;
	Activity activity;

	public Photo(Activity activity) {
		this.activity = activity;
	}

	/** Decodes the image at path, halved until it is near REQUIRED_SIZE; null if unreadable. */
	public Bitmap decodeFile(String path) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		// Reads only the size. An unreadable path leaves the width at -1, so the loop is skipped
		// and the decode below returns null.
		BitmapFactory.decodeFile(path, bounds);
		int scale = 1;
		// For example, a 2000x1500 image: scale 1 gives halves of 1000 and 750, so scale becomes
		// 2. Scale 2 gives halves of 500 and 375, so scale becomes 4. Scale 4 gives halves of 250
		// and 187, both under 300, so the loop stops. The image decodes at 500x375.
		while (bounds.outWidth / scale / 2 >= REQUIRED_SIZE && bounds.outHeight / scale / 2 >= REQUIRED_SIZE) {
			scale *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(path, options);
	}

	public String EncodeImage_Base64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG at quality 80. Any transparency is lost, because JPEG has no alpha channel.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/** The file path the media store gives for a gallery Uri, or null when it gives none. */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = null;
		try {
			// Query errors, a null cursor, an empty cursor and a missing DATA column all end in
			// null.
			cursor = activity.getContentResolver().query(uri, projection, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} catch (Exception e) {
			return null;
		} finally {
			// The cursor is closed on every path, including the return from inside the try.
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
