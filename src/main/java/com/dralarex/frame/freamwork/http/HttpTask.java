/*
 * start sends a form-encoded UTF-8 POST on a new thread and posts the outcome back to the main
 * looper: onError with the exception message, or doHttpResponse with the body. The target URL
 * first goes through rewriteUrl, which can replace scheme, host and port from a system property.
 */
package com.dralarex.frame.freamwork.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dralarex.frame.util.MyLogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 类说明：网络请求任务：在后台线程发出 POST（UTF-8），在主线程回调
 */
public class HttpTask {

	private static final String TAG = HttpTask.class.getSimpleName();

	public static final int REQUEST_TYPE_POST = 1;

	/** 服务器地址设置：设置后替换每个请求地址的协议、主机与端口 */
	public static final String SERVER_PROPERTY = "souchengapp.server";

	private static final int TIMEOUT = 15000;

	public void start(final RequestObject object, int type, final IHttpResponseListener listener, Context context)
			throws Exception {
		// Because the Handler is bound to the main looper, the listener runs on the main thread
		// whichever thread calls start.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {

			@Override
			public void run() {
				String response = null;
				String error = null;
				try {
					response = post(object);
				} catch (Exception e) {
					MyLogUtils.e(TAG, "request:" + object.getUrl() + " " + e);
					// String.valueOf turns a null message into "null", so err is non-null for
					// every failure.
					error = String.valueOf(e.getMessage());
				}
				final String body = response;
				final String err = error;
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (err != null) {
							listener.onError(err);
						} else {
							listener.doHttpResponse(body);
						}
					}
				});
			}
		}).start();
	}

	private static String post(RequestObject object) throws Exception {
		StringBuilder form = new StringBuilder();
		if (object.getParams() != null) {
			for (Map.Entry<String, String> entry : object.getParams().entrySet()) {
				// The & goes between pairs only, so the parameters a=1 and b="x y" become
				// a=1&b=x+y, in map iteration order.
				if (form.length() > 0) {
					form.append('&');
				}
				// A null value is sent as an empty string.
				String value = entry.getValue() == null ? "" : entry.getValue();
				form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(rewriteUrl(object.getUrl())).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200, other 2xx codes included, becomes an exception and
			// reaches onError as, for example, "http 404".
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("http " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the response declares.
			return bytes.toString("UTF-8");
		} finally {
			// Disconnecting in finally also covers error paths.
			conn.disconnect();
		}
	}

	/**
	 * 服务器地址设置（系统属性 souchengapp.server）存在时，用它替换地址的协议、主机与端口；否则原样返回
	 */
	public static String rewriteUrl(String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		// A missing or empty property, or a null url, returns the url unchanged; so does a url
		// without "://".
		if (server == null || server.length() == 0 || url == null) {
			return url;
		}
		int start = url.indexOf("://");
		if (start < 0) {
			return url;
		}
		// The path starts at the first slash after "://". A url whose path is /api/list becomes
		// the property value followed by /api/list, and with no path only the property value is
		// returned.
		int path = url.indexOf('/', start + 3);
		return server + (path < 0 ? "" : url.substring(path));
	}

}
