/*
 * Decodes image bytes into a Bitmap; null or empty bytes give null, as does data BitmapFactory
 * cannot decode.
 */
package com.zenbefen.android.factory.utils.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ShareUtils {

	public static Bitmap getBitmapByByte(byte[] bytes) {
		if (bytes == null || bytes.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
