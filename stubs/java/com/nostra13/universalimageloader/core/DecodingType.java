/*
 * Stand-in for Universal Image Loader's old API (com.nostra13.universalimageloader.core); the
 * served versions have another API. How a downloaded image is decoded.
 */
package com.nostra13.universalimageloader.core;

public enum DecodingType {
	/** Scaled down by powers of two to the size of its view. */
	MEMORY_SAVING
}
