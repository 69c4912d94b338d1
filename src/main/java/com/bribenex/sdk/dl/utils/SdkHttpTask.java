/*
 * One-shot background form POST. doPost stores the listener, pairs and URL, then starts the task.
 * doInBackground encodes the pairs, sends them and reads the body off the main thread. AsyncTask
 * then hands the body, or null, to onPostExecute on the main thread, which passes it to the
 * listener.
 */
package com.bribenex.sdk.dl.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * Posts the pairs form-encoded (UTF-8) in the background and hands the response body to the
 * listener, or null when there is no good response.
 */
public class SdkHttpTask extends AsyncTask<Void, Void, String> {

	/**
	 * Applies separately to the connect and to each read, in milliseconds, so a slow server can
	 * take longer than 10 s in all.
	 */
	private static final int TIMEOUT = 10000;

	private SdkHttpListener listener;
	private ArrayList<NameValuePair> params;
	private String url;

	/**
	 * The post itself needs nothing of the caller's context.
	 */
	public SdkHttpTask(Context context) {
	}

	/**
	 * AsyncTask runs an instance only once, so a second doPost on the same object throws
	 * IllegalStateException; execute also has to be called on the main thread.
	 */
	public void doPost(SdkHttpListener listener, ArrayList<NameValuePair> params, String url) {
		this.listener = listener;
		this.params = params;
		this.url = url;
		execute();
	}

	@Override
	protected String doInBackground(Void... unused) {
		HttpURLConnection connection = null;
		try {
			StringBuilder body = new StringBuilder();
			// Joins the pairs as name=value separated by '&', so a=1 and b="x y" give a=1&b=x+y;
			// an empty list sends an empty body.
			for (NameValuePair pair : params) {
				if (body.length() > 0) {
					body.append('&');
				}
				// A pair with a null name or value makes encode throw NullPointerException, which
				// the IOException catch below does not take.
				body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200, including other 2xx codes, yields null, the same as a
			// network failure.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies in 4 KB chunks until read returns -1 at end of stream.
			for (int n; (n = in.read(buffer)) != -1; ) {
				result.write(buffer, 0, n);
			}
			in.close();
			return result.toString("UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			// Runs on every path, including the early return for a status other than 200.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// Runs on the main thread with the value doInBackground returned, so a listener written
		// for the UI can use it directly.
		listener.onResponse(result);
	}

	@Override
	protected void onCancelled() {
		// Called instead of onPostExecute when the task was cancelled.
		listener.onCancelled();
	}
}
