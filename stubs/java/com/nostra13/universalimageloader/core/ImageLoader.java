/*
 * Stand-in for Universal Image Loader's old API (com.nostra13.universalimageloader.core); the
 * served versions have another API. Shows the stub image, downloads and decodes the image on a
 * background thread, then sets it on the main thread and tells the listener.
 */
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

	private static final ImageLoader instance = new ImageLoader();

	private ImageLoaderConfiguration config;
	private ExecutorService executor;
	private LruCache<String, Bitmap> memoryCache;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** The address each view waits for, so a recycled row shows only its latest image. */
	private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();

	public static ImageLoader getInstance() {
		return instance;
	}

	public synchronized void init(ImageLoaderConfiguration configuration) {
		config = configuration;
		final int priority = config.threadPriority;
		executor = Executors.newFixedThreadPool(config.threadPoolSize, r -> {
			Thread t = new Thread(r, "image-loader");
			t.setPriority(priority);
			t.setDaemon(true);
			return t;
		});
		memoryCache = new LruCache<String, Bitmap>(config.memoryCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	public void displayImage(final String uri, final ImageView imageView, final DisplayImageOptions options,
			final ImageLoadingListener listener) {
		if (config == null)
			init(new ImageLoaderConfiguration.Builder(imageView.getContext()).build());
		pending.put(imageView, uri);
		listener.onLoadingStarted();
		Bitmap cached = options.cacheInMemory ? memoryCache.get(uri) : null;
		if (cached != null) {
			imageView.setImageBitmap(cached);
			listener.onLoadingComplete();
			return;
		}
		if (options.stubImage != 0)
			imageView.setImageResource(options.stubImage);
		final int width = imageView.getWidth();
		final int height = imageView.getHeight();
		executor.execute(() -> {
			Bitmap bitmap = null;
			try {
				bitmap = decode(download(uri), options.decodingType == DecodingType.MEMORY_SAVING, width, height);
			} catch (IOException e) {
				e.printStackTrace();
			}
			final Bitmap result = bitmap;
			if (result != null && options.cacheInMemory)
				memoryCache.put(uri, result);
			mainHandler.post(() -> {
				if (!uri.equals(pending.get(imageView)))
					return;
				pending.remove(imageView);
				if (result == null) {
					listener.onLoadingFailed(FailReason.IO_ERROR);
				} else {
					imageView.setImageBitmap(result);
					listener.onLoadingComplete();
				}
			});
		});
	}

	private byte[] download(String uri) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
		connection.setConnectTimeout(config.httpReadTimeout);
		connection.setReadTimeout(config.httpReadTimeout);
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			return out.toByteArray();
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Null when the bytes are no image. To save memory the image is halved while both sides stay
	 * at least the view's size.
	 */
	private static Bitmap decode(byte[] data, boolean memorySaving, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		if (memorySaving && width > 0 && height > 0) {
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			int sample = 1;
			while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height)
				sample *= 2;
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
	}
}
