/*
 * Process-wide screen bookkeeping and image-loading setup. A lazily created singleton holds a
 * stack of live activities that exit() unwinds. Static display options give three kinds of images
 * their own placeholder, and initImageLoader configures the shared loader once. getLogic fetches a
 * logic from the app's builder and subscribes a screen's Handler to it.
 */
package com.dralarex.frame.freamwork.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.dralarex.frame.freamwork.http.HttpTask;
import com.dralarex.frame.freamwork.logic.BaseLogic;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.logic.LogicBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;
import java.util.Stack;

/**
 * 类说明：界面管理：界面栈、退出、图片加载的配置与显示选项、逻辑的查找
 */
public class MCActivityManager {

	/**
	 * Caching only, with no placeholder; initImageLoader installs it as the loader-wide default.
	 */
	public static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
			.cacheOnDisk(true).build();

	public static DisplayImageOptions businesslist_options = options(R.drawable.businesslist_default);

	public static DisplayImageOptions myinfo_options = options(R.drawable.def_header);

	public static DisplayImageOptions adv_options = options(R.drawable.adv_default);

	private static MCActivityManager sInstance;

	private final Stack<Activity> mActivities = new Stack<Activity>();

	/**
	 * Created on first call, without synchronization.
	 */
	public static MCActivityManager getInstance() {
		if (sInstance == null) {
			sInstance = new MCActivityManager();
		}
		return sInstance;
	}

	/**
	 * Uses one drawable for the loading, empty-address and failure states, with memory and disk
	 * caching.
	 */
	private static DisplayImageOptions options(int defaultImage) {
		return new DisplayImageOptions.Builder().showImageOnLoading(defaultImage).showImageForEmptyUri(defaultImage)
				.showImageOnFail(defaultImage).cacheInMemory(true).cacheOnDisk(true).build();
	}

	public void addActivity(Activity activity) {
		mActivities.add(activity);
	}

	public void removeActivity(Activity activity) {
		mActivities.remove(activity);
	}

	/** 结束所有界面 */
	public void exit() {
		while (!mActivities.isEmpty()) {
			// finish() completes later, so a BasicActivity's removeActivity from onDestroy finds
			// it already popped and does nothing.
			mActivities.pop().finish();
		}
	}

	/** 首次显示图片前初始化图片加载；图片地址同样按服务器地址设置改写 */
	public static void initImageLoader(Context context) {
		// The loader may be initialized only once; repeated calls from every screen's onCreate
		// return here.
		if (ImageLoader.getInstance().isInited()) {
			return;
		}
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.imageDownloader(new BaseImageDownloader(context) {

					@Override
					protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
						// Only network fetches go through this override; other URI schemes use the
						// base downloader unchanged.
						return super.getStreamFromNetwork(HttpTask.rewriteUrl(imageUri), extra);
					}
				}).defaultDisplayImageOptions(defaultOptions).build();
		ImageLoader.getInstance().init(config);
	}

	/** 取出按接口登记的逻辑，并让界面的 Handler 收到它的消息 */
	public static BaseLogic getLogic(Context context, Class<?> interfaceClass, Handler handler) {
		// Passes the application context to the builder rather than the screen.
		BaseLogic logic = (BaseLogic) LogicBuilder.getInstance(context.getApplicationContext())
				.getLogicByInterfaceClass(interfaceClass);
		logic.addHandler(handler);
		return logic;
	}

}
