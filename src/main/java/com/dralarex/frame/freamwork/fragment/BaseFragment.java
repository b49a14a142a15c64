/*
 * A base fragment that wires logic objects to a handler on the main looper. Subclasses obtain
 * logic in initLogic through getLogicByInterfaceClass, which passes this fragment's handler to
 * MCActivityManager.getLogic and records the result. Messages reach handleStateMessage on the main
 * thread. onDestroy removes the handler from every recorded logic.
 */
package com.dralarex.frame.freamwork.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.dralarex.frame.freamwork.logic.BaseLogic;
import com.dralarex.frame.freamwork.ui.MCActivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：碎片基类：onCreate 时调用 initLogic（在 onCreateView 之前）；逻辑的消息在主线程交给 handleStateMessage
 */
public abstract class BaseFragment extends Fragment {

	private final List<BaseLogic> mLogics = new ArrayList<BaseLogic>();

	private final Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			handleStateMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initLogic runs in onCreate, when the fragment is attached but before onCreateView, so
		// views do not exist yet.
		initLogic();
	}

	@Override
	public void onDestroy() {
		for (BaseLogic logic : mLogics) {
			// Removing the handler from each logic before clearing the list.
			logic.removeHandler(mHandler);
		}
		mLogics.clear();
		super.onDestroy();
	}

	protected abstract void initLogic();

	/**
	 * By default, messages are ignored.
	 */
	protected void handleStateMessage(Message msg) {
	}

	protected Object getLogicByInterfaceClass(Class<?> interfaceClass) {
		BaseLogic logic = MCActivityManager.getLogic(getActivity(), interfaceClass, mHandler);
		// Every fetched logic is recorded, even repeats for the same interface, so each one is
		// unregistered in onDestroy.
		mLogics.add(logic);
		return logic;
	}

}
