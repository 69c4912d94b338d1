/*
 * Stand-in for the DL channel's own SDK, which can't be had here: its request base over Volley,
 * with only what GsonRequest uses.
 */
package com.dorrevik.request;

import com.android.volley.Response;

import java.util.Map;

public abstract class Request<T> extends com.android.volley.Request<T> {

	/**
	 * The request's own parameters; subclasses fill and send them.
	 */
	protected Map<String, String> params;

	/**
	 * Volley sends it as a POST when it has parameters, else as a GET.
	 */
	@SuppressWarnings("deprecation")
	public Request(String url, Response.ErrorListener listener) {
		super(url, listener);
	}

	/**
	 * The URL with the parameters on it, for logs and caching.
	 */
	public String getUrlWithParams() {
		return getUrl();
	}
}
