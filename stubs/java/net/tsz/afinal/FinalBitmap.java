// Stand-in for the afinal library's FinalBitmap: loads images over HTTP on a background thread (kept in a memory and an optional disk cache) into ImageViews.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {
	private static final ExecutorService executor = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "FinalBitmap");
		t.setDaemon(true);
		return t;
	});
	private static final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(50);
	private final Handler main = new Handler(Looper.getMainLooper());
	private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();
	private int loadingImage, failImage;
	private String diskCachePath;

	public static FinalBitmap create(Context context) {
		// The stub ignores the context, so there is no disk cache until configDiskCachePath is
		// called, whereas afinal's create sets one up under the app's cache folder.
		return new FinalBitmap();
	}

	public void configLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void configLoadfailImage(int resId) {
		failImage = resId;
	}

	public void configDiskCachePath(String path) {
		diskCachePath = path;
	}

	public void display(ImageView view, String url) {
		display(view, url, 0, 0);
	}

	/** Shows the image at url in view, scaled to width x height when both are above 0. */
	public void display(final ImageView view, final String url, final int width, final int height) {
		final String key = url + "#" + width + "x" + height;
		Bitmap cached = memory.get(key);
		synchronized (pending) {
			pending.put(view, key);
		}
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		if (loadingImage != 0) view.setImageResource(loadingImage);
		executor.execute(() -> {
			Bitmap bitmap = load(url);
			if (bitmap != null && width > 0 && height > 0) bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
			if (bitmap != null) memory.put(key, bitmap);
			final Bitmap result = bitmap;
			main.post(() -> {
				synchronized (pending) {
					if (!key.equals(pending.get(view))) return;
					pending.remove(view);
				}
				if (result != null) view.setImageBitmap(result);
				else if (failImage != 0) view.setImageResource(failImage);
			});
		});
	}

	private Bitmap load(String url) {
		try {
			File file = diskCachePath == null ? null : new File(diskCachePath, Integer.toHexString(url.hashCode()));
			byte[] data;
			if (file != null && file.isFile()) {
				data = Files.readAllBytes(file.toPath());
			} else {
				InputStream in = new URL(url).openStream();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				try {
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) != -1;) bytes.write(buf, 0, n);
				} finally {
					in.close();
				}
				data = bytes.toByteArray();
				if (file != null && (file.getParentFile().isDirectory() || file.getParentFile().mkdirs())) {
					FileOutputStream out = new FileOutputStream(file);
					out.write(data);
					out.close();
				}
			}
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			return null;
		}
	}
}
