package com.veldania.souyue.trade.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes pictures scaled down (by powers of two) to at most a given number of pixels.
 */
public class ImageUtil {

	/** The file's picture, or null when it doesn't decode. */
	public static Bitmap getSmallBitmap(String path, int maxNumOfPixels) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		// Example: 4000 × 3000 = 12,000,000 pixels with a limit of 1,000,000 gives 4, decoding
		// 1000 × 750.
		opts.inSampleSize = sampleSize(opts, maxNumOfPixels);
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}

	/** The drawable's picture, or null when it doesn't decode. */
	public static Bitmap getSmallBitmap(Resources res, int resId, int maxNumOfPixels) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, opts);
		opts.inSampleSize = sampleSize(opts, maxNumOfPixels);
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, opts);
	}

	/**
	 * Expects maxNumOfPixels ≥ 1. A failed bounds decode leaves outWidth and outHeight at -1,
	 * their product 1, so size 1.
	 */
	private static int sampleSize(BitmapFactory.Options opts, int maxNumOfPixels) {
		int size = 1;
		// long arithmetic, because width × height of a large picture can exceed int range.
		while ((long) opts.outWidth * opts.outHeight / ((long) size * size) > maxNumOfPixels) {
			size *= 2;
		}
		return size;
	}
}
