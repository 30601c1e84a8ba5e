/*
 * Runs at process start. It stores itself for getInstance and records the screen width and density
 * into Variable. It then loads config.json through ConfigureUtils and sets up the shared image
 * loader with the default configuration.
 */
package com.zenbefen.android.factory.base;

import android.app.Application;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;

public class BaseApplication extends Application {

	private static BaseApplication instance;

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line has run.
		instance = this;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		Variable.WIDTH = metrics.widthPixels;
		Variable.DESITY = metrics.density;
		ConfigureUtils.init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
