/*
 * Runs each form POST on a new thread and hands the result back through a Handler on the main
 * Looper, so AjaxCallBack methods may touch views. post writes the UTF-8 form body, checks the
 * status, reads the body with read and routes errors through fail. deleteSync instead blocks its
 * caller and only logs failures.
 */
package com.alvavex.dgg.util;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP for the API classes. HttpURLConnection honours the JVM's http.proxyHost/http.proxyPort.
 */
public class FinalHttp {
	private static final int TIMEOUT = 15000;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Posts params as a form on a worker thread. The body (UTF-8 text) goes to onSuccess on the
	 * main thread; a non-2xx status or an IOException goes to onFailure with the status (0 when
	 * there is none) and a message.
	 */
	public void post(final String url, final AjaxParams params, final AjaxCallBack<String> callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					// Null params send an empty body.
					byte[] body = (params != null ? params.getParamString() : "").getBytes("UTF-8");
					// The body must be written before getResponseCode, which sends the request and
					// waits for the reply.
					OutputStream out = conn.getOutputStream();
					out.write(body);
					out.close();
					final int code = conn.getResponseCode();
					// Only 2xx counts as success; for 404, onFailure gets 404 and the server's
					// reason phrase.
					if (code < 200 || code >= 300) {
						fail(callBack, new IOException("HTTP " + code), code, conn.getResponseMessage());
						return;
					}
					final String text = read(conn.getInputStream());
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(text);
						}
					});
				} catch (IOException e) {
					// Timeouts after 15 s and connection errors arrive here with status 0.
					fail(callBack, e, 0, e.toString());
				} finally {
					// Runs after success, HTTP failure and IOException alike.
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}

	/**
	 * Sends a DELETE for url on the calling thread and waits for the answer, which is ignored.
	 */
	public void deleteSync(String url) {
		// Blocks the caller; run it off the main thread, where Android forbids network calls.
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("DELETE");
			// Asking for the status code is what sends the request and waits for the reply.
			conn.getResponseCode();
		} catch (IOException e) {
			LogUtils.d("deleteSync " + url + " " + e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void fail(final AjaxCallBack<String> callBack, final Throwable t, final int errorNo, final String strMsg) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(t, errorNo, strMsg);
			}
		});
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		in.close();
		// Always decoded as UTF-8, whatever charset the reply declares.
		return bos.toString("UTF-8");
	}
}
