package com.zenbefen.android.factory.listeners;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

/** Pauses the app's image loading while a list scrolls or flings. */
public class PauseOnScrollListener extends com.nostra13.universalimageloader.core.listener.PauseOnScrollListener {

	/**
	 * Always acts on the shared ImageLoader that BaseApplication initialises.
	 */
	public PauseOnScrollListener(Context context, boolean pauseOnScroll, boolean pauseOnFling) {
		super(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling);
	}
}
