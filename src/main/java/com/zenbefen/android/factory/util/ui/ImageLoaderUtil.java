/*
 * Loads images through the shared Universal Image Loader at a target size, cached in memory and on
 * disk. Two fixed option sets cover the plain cases, one fading the bitmap in over 300 ms and one
 * showing it at once; the placeholder variant builds fresh options on each call from the fading
 * set. No method reads the context parameter. ImageLoader must be initialised with a configuration
 * before any call.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class ImageLoaderUtil {

	private static final DisplayImageOptions FADE_IN = new DisplayImageOptions.Builder().cacheInMemory(true)
			.cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(300)).build();
	private static final DisplayImageOptions PLAIN = new DisplayImageOptions.Builder().cacheInMemory(true)
			.cacheOnDisk(true).build();

	/** Loads url into imageView at w x h pixels, fading it in. */
	public static void loadingImg(Context context, String url, ImageView imageView, int w, int h) {
		ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView), FADE_IN, new ImageSize(w, h), null,
				null);
	}

	public static void loadingImgWithOutAnim(Context context, String url, ImageView imageView, int w, int h) {
		ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView), PLAIN, new ImageSize(w, h), null,
				null);
	}

	/** Loads url into imageView at w x h pixels, showing placeholder while it loads or when it fails. */
	public static void loadingImg(Context context, String url, ImageView imageView, int placeholder, int w, int h) {
		// cloneFrom keeps the caching and fade of FADE_IN and adds one resource, shown both while
		// loading and on failure.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cloneFrom(FADE_IN).showImageOnLoading(placeholder)
				.showImageOnFail(placeholder).build();
		ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView), options, new ImageSize(w, h), null, null);
	}
}
