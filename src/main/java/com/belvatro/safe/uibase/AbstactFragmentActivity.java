/*
 * Base FragmentActivity that registers each instance with ActivityTracker for its lifetime and
 * runs AppInitializer.init before the framework's own onCreate. A subclass may call
 * initImageFetcher to get an icon fetcher whose processor draws through an AppInfoLoader owned by
 * the activity. imageKey, imageFetcher and appInfoLoader are shared between that setup and
 * recycleResources, which comes later to clear, flush and close them.
 */
package com.belvatro.safe.uibase;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.belvatro.coreservice.appinfo.AppInfoLoader;
import com.belvatro.safe.R;

import unnamed.AppInfoImageProcessor;
import unnamed.ActivityTracker;
import unnamed.AppInitializer;
import unnamed.ImageCacheParams;
import unnamed.IconCacheKeyBuilder;
import unnamed.Logger;

public class AbstactFragmentActivity extends FragmentActivity {

	protected String imageKey;

	public IconCacheKeyBuilder imageFetcher;

	protected void initAppInfoLoader() {
		appInfoLoader = AppInfoLoader.createAppInfoLoader(this);
	}
	
	protected void releaseAppInfoLoader() {
		if (null != appInfoLoader) {
			appInfoLoader.close();
			
			appInfoLoader = null;
		}
	}
	
	public IconCacheKeyBuilder initImageFetcher(String imgKey, int defResId) {
		imageKey = imgKey;
		
		ImageCacheParams cacheParams = ImageCacheParams.create(this, "thumbs");
		cacheParams.setConfig(ImageCacheParams.DEFAULT_CONFIG);
		cacheParams.memoryCacheEnabled = false;

        imageFetcher = IconCacheKeyBuilder.create(this, getResources().getDimensionPixelSize(R.dimen.list_icon_width));
		imageFetcher.setLoadingResource(defResId);
		imageFetcher.setCacheParams(cacheParams);

		// Must come before setProcessor: the processor is built with the current appInfoLoader,
		// which would otherwise still be null.
		initAppInfoLoader();

		imageFetcher.setProcessor(imageKey, new AppInfoImageProcessor(
				getApplicationContext(), appInfoLoader));

		imageFetcher.setFadeInEnabled(false);
		imageFetcher.setMemoryCacheEnabled(false);

		return imageFetcher;
	}

	public void recycleResources() {
		if (null != imageFetcher) {
			// Clears by the key stored in initImageFetcher; the loader below is released even when
			// no fetcher was built.
			imageFetcher.clearCache(imageKey);
			imageFetcher.flush();
			imageFetcher.close();
		}
		
		releaseAppInfoLoader();
	}

	protected AppInfoLoader appInfoLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Both run before super.onCreate, so they are in place before the framework restores any
		// fragments.
		ActivityTracker.register(this);
		AppInitializer.init();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {

		ActivityTracker.unregister(this);

		super.onDestroy();
	}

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
}
