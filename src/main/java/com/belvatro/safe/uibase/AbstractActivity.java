/*
 * Gives a plain Activity the same icon-fetcher support as the fragment base: initImageFetcher
 * builds a disk-cached fetcher and its AppInfoLoader, and recycleResources tears both down. Here
 * the tracker registration, debug log and AppInitializer.init run after super.onCreate. On
 * destroy, the log and unregistration follow super.onDestroy. The fields at the end are extra
 * names for the same objects, filled in by setupIconLoader and setDefaultIcon.
 */
package com.belvatro.safe.uibase;

import android.app.Activity;
import android.os.Bundle;

import com.belvatro.coreservice.appinfo.AppInfoLoader;
import com.belvatro.safe.R;

import unnamed.AppInfoImageProcessor;
import unnamed.ActivityTracker;
import unnamed.AppInitializer;
import unnamed.ImageCacheParams;
import unnamed.IconCacheKeyBuilder;
import unnamed.DebugLog;
import unnamed.Logger;

public class AbstractActivity extends Activity {

	protected String imageKey;

	public IconCacheKeyBuilder imageFetcher;

	protected void initAppInfoLoader() {
		appInfoLoader = AppInfoLoader.createAppInfoLoader(this);
	}

	public IconCacheKeyBuilder initImageFetcher(String imgKey, int defResId) {
		imageKey = imgKey;

		ImageCacheParams cacheParams = ImageCacheParams.create(this, "thumbs");
		cacheParams.setConfig(ImageCacheParams.DEFAULT_CONFIG);
		// Memory caching is switched off both here in the parameters and on the fetcher itself
		// below.
		cacheParams.memoryCacheEnabled = false;

        imageFetcher = IconCacheKeyBuilder.create(this, getResources().getDimensionPixelSize(R.dimen.list_icon_width));
		imageFetcher.setLoadingResource(defResId);
		imageFetcher.setCacheParams(cacheParams);

		initAppInfoLoader();

		imageFetcher.setProcessor(imageKey, new AppInfoImageProcessor(
				getApplicationContext(), appInfoLoader));

		imageFetcher.setFadeInEnabled(false);
		imageFetcher.setMemoryCacheEnabled(false);

		return imageFetcher;
	}

	public void recycleResources() {
		if (null != imageFetcher) {
			imageFetcher.clearCache(imageKey);
			imageFetcher.flush();
			imageFetcher.close();
		}
		
		releaseAppInfoLoader();
	}

	protected AppInfoLoader appInfoLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		ActivityTracker.register(this);
		DebugLog.log(this, getClass().getName() + " onCreate");
		AppInitializer.init();
	}

	@Override
    protected void onDestroy() {

		super.onDestroy();
		
		DebugLog.log(this, getClass().getName() + " onDestroy");
		ActivityTracker.unregister(this);
	}

	
	/**
	 * With no super call the framework stores no view state, so views start fresh when the
	 * activity is recreated.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Instance state is intentionally not saved.
	}

	@Override
	public void onTrimMemory(int level) {

		switch (level) {
		default:

			Logger.info("devuser", "onTrimMemory:" + level);

			super.onTrimMemory(level);

			break;
		}
	}
	
	/**
	 * Closes and nulls only appInfoLoader; labelLoader and pm, if set, still refer to the closed
	 * loader.
	 */
	protected void releaseAppInfoLoader() {
		if (null != appInfoLoader) {
			appInfoLoader.close();
			appInfoLoader = null;
		}
	}

	/** The icon loader and the label loader under the names the list screens use. */
	public IconCacheKeyBuilder imageLoader;
	public IconCacheKeyBuilder iconLoader;
	protected AppInfoLoader labelLoader;

	public IconCacheKeyBuilder initImageLoader(String imgKey, int defResId) {
		return setupIconLoader(imgKey, defResId);
	}

	/** The label loader of the list screens that set their default icon (AppInfo.loadLabel(pm)). */
	protected AppInfoLoader pm;

	public IconCacheKeyBuilder setDefaultIcon(String imgKey, int defResId) {
		IconCacheKeyBuilder loader = setupIconLoader(imgKey, defResId);
		// Copied after setupIconLoader returns, so pm, labelLoader and appInfoLoader all refer to
		// the same loader.
		pm = appInfoLoader;
		return loader;
	}

	public IconCacheKeyBuilder setupIconLoader(String imgKey, int defResId) {
		// Each call builds a new fetcher and loader, and imageLoader and iconLoader both point to
		// that fetcher.
		imageLoader = iconLoader = initImageFetcher(imgKey, defResId);
		labelLoader = appInfoLoader;
		return imageLoader;
	}
}
