/*
 * Stand-in for Universal Image Loader's old API (com.nostra13.universalimageloader.core); the
 * served versions have another API. Why an image did not load.
 */
package com.nostra13.universalimageloader.core;

public enum FailReason {
	/**
	 * Only IO_ERROR here; the library's enum also has other reasons.
	 */
	IO_ERROR
}
