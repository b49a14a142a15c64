/*
 * Registry of logic instances keyed by interface class, filled by the subclass's initLogic during
 * construction; lookups return the instance or null, and registering an interface again replaces
 * the earlier one.
 */
package com.dralarex.frame.freamwork.logic;

import android.content.Context;

import java.util.HashMap;

/**
 * 类说明：逻辑构造器基类：创建并按接口登记各个逻辑
 */
public abstract class BaseLogicBuilder {

	private final HashMap<Class<?>, Object> mLogics = new HashMap<Class<?>, Object>();

	protected BaseLogicBuilder(Context context) {
		// Runs before subclass field initializers, so initLogic must not rely on them.
		initLogic(context);
	}

	public abstract void initLogic(Context context);

	protected <T> void registerLogic(Class<T> interfaceClass, T logic) {
		mLogics.put(interfaceClass, logic);
	}

	public Object getLogicByInterfaceClass(Class<?> interfaceClass) {
		return mLogics.get(interfaceClass);
	}

}
