/*
 * Stand-in for Universal Image Loader's old API (com.nostra13.universalimageloader.core); the
 * served versions have another API. The loader's threads, memory cache and read timeout.
 */
package com.nostra13.universalimageloader.core;

import android.content.Context;

public final class ImageLoaderConfiguration {

	final int threadPoolSize;
	final int threadPriority;
	final int memoryCacheSize;
	final int httpReadTimeout;

	private ImageLoaderConfiguration(Builder builder) {
		threadPoolSize = builder.threadPoolSize;
		threadPriority = builder.threadPriority;
		memoryCacheSize = builder.memoryCacheSize;
		httpReadTimeout = builder.httpReadTimeout;
	}

	public static class Builder {

		private int threadPoolSize = 3;
		private int threadPriority = Thread.NORM_PRIORITY - 1;
		private int memoryCacheSize = 2000000;
		private int httpReadTimeout = 20000;

		/**
		 * The context is ignored in this stub, unlike Universal Image Loader, whose Builder keeps
		 * the application context for building its default caches.
		 */
		public Builder(Context context) {
		}

		public Builder threadPoolSize(int threadPoolSize) {
			this.threadPoolSize = threadPoolSize;
			return this;
		}

		public Builder threadPriority(int threadPriority) {
			this.threadPriority = threadPriority;
			return this;
		}

		/** In bytes of decoded bitmaps. */
		public Builder memoryCacheSize(int memoryCacheSize) {
			this.memoryCacheSize = memoryCacheSize;
			return this;
		}

		/** Accepted; this stand-in keeps no disc cache. */
		public Builder discCacheSize(int discCacheSize) {
			return this;
		}

		public Builder httpReadTimeout(int httpReadTimeout) {
			this.httpReadTimeout = httpReadTimeout;
			return this;
		}

		/** Accepted; the memory cache keeps one bitmap per address anyway. */
		public Builder denyCacheImageMultipleSizesInMemory() {
			return this;
		}

		public ImageLoaderConfiguration build() {
			return new ImageLoaderConfiguration(this);
		}
	}
}
