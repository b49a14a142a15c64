/*
 * Callback for one request: an error text, or the raw response string.
 */
package com.dralarex.frame.freamwork.http;

/**
 * 类说明：网络请求的回调，在主线程执行
 */
public interface IHttpResponseListener {

	void onError(String strErr);

	void doHttpResponse(String response);

}
