/*
 * Immutable holder for one request's context, address and parameters; the map is kept by
 * reference, so later caller changes to it show through getParams.
 */
package com.dralarex.frame.freamwork.http;

import android.content.Context;

import java.util.HashMap;

/**
 * 类说明：一次网络请求：地址与参数
 */
public class RequestObject {

	private Context context;

	private String url;

	private HashMap<String, String> params;

	public RequestObject(Context context, String url, HashMap<String, String> params) {
		this.context = context;
		this.url = url;
		this.params = params;
	}

	public Context getContext() {
		return context;
	}

	public String getUrl() {
		return url;
	}

	public HashMap<String, String> getParams() {
		return params;
	}

}
