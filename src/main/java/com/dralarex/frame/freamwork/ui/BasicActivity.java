/*
 * Base screen that registers itself with MCActivityManager, drives a fixed setup order, and
 * bridges logic messages to the UI. Each logic fetched through getLogicByInterfaceClass gets this
 * screen's main-thread Handler, and onDestroy unregisters that Handler from all of them.
 */
package com.dralarex.frame.freamwork.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.dralarex.frame.freamwork.logic.BaseLogic;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：界面基类：onCreate 依次调用 setContentView、initViews、initLogic、initListeners、initData；
 * 逻辑的消息在主线程交给 handleStateMessage
 */
public abstract class BasicActivity extends FragmentActivity {

	private final List<BaseLogic> mLogics = new ArrayList<BaseLogic>();

	/**
	 * Bound to the main Looper, so handleStateMessage always runs on the UI thread whatever thread
	 * the logic sent from.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			handleStateMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MCActivityManager.getInstance().addActivity(this);
		// Returns at once after the first screen has configured the loader.
		MCActivityManager.initImageLoader(getApplicationContext());
		setContentView();
		initViews();
		initLogic();
		initListeners();
		initData();
	}

	@Override
	protected void onDestroy() {
		for (BaseLogic logic : mLogics) {
			logic.removeHandler(mHandler);
		}
		// Drops messages already queued before the removal, so none reach a destroyed screen.
		mHandler.removeCallbacksAndMessages(null);
		MCActivityManager.getInstance().removeActivity(this);
		super.onDestroy();
	}

	public abstract void setContentView();

	public abstract void initViews();

	public abstract void initListeners();

	public abstract void initData();

	protected void initLogic() {
	}

	protected void handleStateMessage(Message msg) {
	}

	protected Object getLogicByInterfaceClass(Class<?> interfaceClass) {
		BaseLogic logic = MCActivityManager.getLogic(this, interfaceClass, mHandler);
		// Remembered so onDestroy can detach the handler; repeated lookups add duplicates, which
		// only repeat a remove that does nothing.
		mLogics.add(logic);
		return logic;
	}

	public void showToast(int resId, int duration) {
		Toast.makeText(this, resId, duration).show();
	}

	public void showToast(String text, int duration) {
		Toast.makeText(this, text, duration).show();
	}

}
