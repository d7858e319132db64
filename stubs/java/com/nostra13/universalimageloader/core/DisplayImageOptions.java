/*
 * Stand-in for Universal Image Loader's old API (com.nostra13.universalimageloader.core); the
 * served versions have another API. How one image is shown.
 */
package com.nostra13.universalimageloader.core;

public final class DisplayImageOptions {

	final int stubImage;
	final boolean cacheInMemory;
	final DecodingType decodingType;

	private DisplayImageOptions(Builder builder) {
		stubImage = builder.stubImage;
		cacheInMemory = builder.cacheInMemory;
		decodingType = builder.decodingType;
	}

	public static class Builder {

		private int stubImage;
		private boolean cacheInMemory;
		private DecodingType decodingType;

		/** Shown while the image loads. */
		public Builder showStubImage(int stubImageRes) {
			stubImage = stubImageRes;
			return this;
		}

		public Builder cacheInMemory() {
			cacheInMemory = true;
			return this;
		}

		/** Accepted; this stand-in keeps no disc cache. */
		public Builder cacheOnDisc() {
			return this;
		}

		public Builder decodingType(DecodingType decodingType) {
			this.decodingType = decodingType;
			return this;
		}

		public DisplayImageOptions build() {
			return new DisplayImageOptions(this);
		}
	}
}
