/*
 * Renders the first screen the launched app shows into an ARGB bitmap, writes it as a PNG under
 * target/screens named after the activity's class, and prints the server address, the screen's
 * class and its texts. The App is closed even when a step throws.
 */
package com.synedor.rakluke;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test suite): starts the API stand-in, launches the
 * app at its launcher, follows into the screen it opens, prints that screen and saves a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		App app = new App();
		try {
			Activity screen = app.launch();
			View decor = screen.getWindow().getDecorView();
			// The decor view's laid-out size sets the picture's size, and NATIVE graphics mode
			// lets the canvas really draw the pixels.
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			File png = new File("target/screens/" + screen.getClass().getSimpleName() + ".png").getAbsoluteFile();
			png.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("API stand-in: " + app.server.endpoint());
			System.out.println("Screen: " + screen.getClass().getName());
			for (String text : App.texts(decor)) {
				System.out.println("  " + text);
			}
			System.out.println("Picture: " + png);
		} finally {
			app.close();
		}
	}
}
