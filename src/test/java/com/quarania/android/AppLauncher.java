/*
 * Runs as a JUnit test through the app's runner and builds MainActivity. It waits until the course
 * categories container has children, lays the window out at a fixed 480x800, prints each shown
 * non-empty text and writes a PNG of the drawn screen. Native graphics mode makes the drawn pixels
 * real.
 */
package com.quarania.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarania.android.activities.MainActivity;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its launcher would: MainActivity against the server named by -Dapi.root (or an in-process stand-in),
 * prints the texts of the first screen and saves it as target/main-screen.png.
 * Run: mvn test -Dtest=AppLauncher -Dapi.root=http://127.0.0.1:8080/
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void launch() throws IOException {
		System.out.println("api.root = " + System.getProperty("api.root"));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View screen = activity.getWindow().getDecorView();
		AppTestRunner.waitFor(() -> ((ViewGroup) activity.findViewById(R.id.coursesCategories)).getChildCount() > 0);
		// Measure and layout are done by hand with exact specs, so drawing uses 480x800 bounds
		// whatever display is emulated.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		printTexts(screen);
		Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved to target/main-screen.png");
	}

	private static void printTexts(View view) {
		// A shown text view with text is printed with a two-space indent; groups are searched
		// recursively, and other views print nothing.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
