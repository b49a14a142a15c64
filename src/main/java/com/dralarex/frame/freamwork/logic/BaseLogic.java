/*
 * Fan-out base for logic classes: screens register Handlers, and every message a subclass sends is
 * posted once to each registered Handler, each on its own Looper.
 */
package com.dralarex.frame.freamwork.logic;

import android.os.Handler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 类说明：逻辑基类：把每条消息分别发给所有登记的界面 Handler（在主线程处理）
 */
public class BaseLogic {

	/**
	 * Copy-on-write, so a background sender can iterate while screens add or remove handlers.
	 */
	private final List<Handler> mHandlers = new CopyOnWriteArrayList<Handler>();

	public void addHandler(Handler handler) {
		if (!mHandlers.contains(handler)) {
			mHandlers.add(handler);
		}
	}

	public void removeHandler(Handler handler) {
		mHandlers.remove(handler);
	}

	protected void sendMessage(int what, Object obj) {
		for (Handler handler : mHandlers) {
			// A fresh Message per handler, because one Message can be queued only once.
			handler.obtainMessage(what, obj).sendToTarget();
		}
	}

	protected void sendEmptyMessage(int what) {
		sendMessage(what, null);
	}

}
