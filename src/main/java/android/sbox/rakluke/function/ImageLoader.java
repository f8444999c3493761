/*
 * DisplayImage records which URL each view wants, then either shows a memory-cached bitmap at once
 * or shows the stub and queues a Load on a shared pool. Load gets the bitmap through getBitmap,
 * which tries the file cache first and otherwise downloads into it; decodeFile then shrinks the
 * image. A found bitmap goes into the memory cache shared by every loader. The result is posted to
 * the UI thread and set only if the view still waits for that URL.
 */
package android.sbox.rakluke.function;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import com.synedor.rakluke.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from their URLs into views in the background, through a memory cache and the file
 * cache. The stub image shows while an image loads, and stays when the URL is empty or fails.
 */
public class ImageLoader {

	/**
	 * Halving stops before either side would fall under 256 pixels.
	 */
	private static final int REQUIRED_SIZE = 256;
	/**
	 * Static, so every loader shares it. This class only ever adds to it.
	 */
	private static final Map<String, Bitmap> memoryCache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Three threads shared by every loader; queued loads start in submit order.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	/** The URL each view waits for, so that a recycled row does not get an older image. */
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Activity activity;
	private final FileCache fileCache;

	public ImageLoader(Activity activity) {
		this.activity = activity;
		this.fileCache = new FileCache(activity);
	}

	public void DisplayImage(String url, ImageView imageView) {
		// Recorded before any early return, so that a pending load for an older URL sees the view
		// has moved on.
		imageViews.put(imageView, url);
		Bitmap bitmap = url == null ? null : memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// The stub replaces whatever a recycled view showed before, for as long as the load takes.
		imageView.setImageResource(R.drawable.stub);
		if (url != null && !url.equals("")) {
			// One view can have several loads queued. Only the load matching the view's latest URL
			// is applied.
			executor.submit(new Load(url, imageView));
		}
	}

	private class Load implements Runnable {
		final String url;
		final ImageView imageView;

		Load(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		public void run() {
			// Runs on a pool thread, so the disk and network work stays off the UI thread.
			final Bitmap bitmap = getBitmap(url);
			if (bitmap != null) {
				// Cached even when the view has moved on, so the next request for this URL is
				// served at once.
				memoryCache.put(url, bitmap);
			}
			activity.runOnUiThread(new Runnable() {
				public void run() {
					// This check runs on the UI thread, after any DisplayImage calls made in the
					// meantime. A view given a new URL keeps that one.
					if (bitmap != null && url.equals(imageViews.get(imageView))) {
						imageView.setImageBitmap(bitmap);
					}
				}
			});
		}
	}

	private Bitmap getBitmap(String url) {
		// The disk copy is tried first. If it is missing or will not decode, the download below
		// writes over it.
		File f = fileCache.getFile(url);
		Bitmap cached = decodeFile(f);
		if (cached != null) {
			return cached;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);
			// HttpURLConnection throws here for error statuses, which ends in the catch block.
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(f);
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			conn.disconnect();
			// Decoded from the file rather than the stream, so a fresh download is scaled exactly
			// like a cached one.
			return decodeFile(f);
		} catch (Exception e) {
			Log.e("ImageLoader", url + ": " + e);
			// Removes a partly written file so that a later call does not find a truncated image.
			f.delete();
			return null;
		}
	}

	/** Decodes a file scaled down by powers of two to about REQUIRED_SIZE; null if unreadable. */
	private static Bitmap decodeFile(File f) {
		if (!f.exists()) {
			return null;
		}
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		// This first pass reads only the image size and allocates no pixels.
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(f.getPath(), bounds);
		int scale = 1;
		// For example, a 1200x900 image: at scale 1 the halves are 600 and 450, both at least 256,
		// so scale becomes 2. At scale 2 the halves are 300 and 225, and 225 is under 256, so the
		// loop stops. The image decodes at 600x450. An unreadable file leaves the size at -1, so
		// the loop never runs.
		while (bounds.outWidth / scale / 2 >= REQUIRED_SIZE && bounds.outHeight / scale / 2 >= REQUIRED_SIZE) {
			scale *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(f.getPath(), options);
	}
}
