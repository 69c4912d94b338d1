/*
 * Builds a request whose parameters travel as one encrypted value and whose response is decrypted
 * before Gson parses it into responseType. When encryption is on, the constructor copies URL query
 * parameters into params and builds encryptedParams once as a single "data" entry. getUrl strips
 * the original query string: for GET it re-appends params and replaces the whole query with an
 * encrypted "data" parameter, while other methods send encryptedParams through getParams.
 * isDefaultEncrypt returns true, so every instance encrypts.
 */
package com.dorrevik.request;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.dorrevik.db.DatabaseUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 用Gson解析响应的请求，请求参数加密后放在data字段中发送
 */
public final class GsonRequest<T> extends Request<T> {
	private Response.Listener<T> listener;

	private Type responseType;

	private boolean encrypt;
	/**
	 * Snapshot taken at construction; params added later do not appear in it.
	 */
	private Map<String, String> encryptedParams;

	public GsonRequest(String url, Response.Listener<T> listener, Response.ErrorListener errorListener,
			Type typeOfT) {
		super(url, errorListener);
		this.responseType = typeOfT;
		this.listener = listener;
		encrypt = isDefaultEncrypt();
		if (encrypt) {
			// getQueryParameterNames is used only from HONEYCOMB on. For repeated names
			// getQueryParameter returns the first value, so later duplicates are dropped.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				Uri uri = Uri.parse(url);
				String queryArgs = uri.getQuery();
				if (!TextUtils.isEmpty(queryArgs)) {
					if (params == null)
						params = new HashMap<String, String>();

					for (String name : uri.getQueryParameterNames()) {
						String value = uri.getQueryParameter(name);
						params.put(name, value);
					}
				}
			}
			encryptedParams = buildEncryptedParams();
		}
	}

	private Map<String, String> buildEncryptedParams() {
		// With no params this returns null, which getParams then passes on when encryption is on.
		if (params == null || params.isEmpty())
			return null;
		StringBuilder encodedParams = new StringBuilder();
		String encoding = "UTF-8";
		try {
			// Values are URL-encoded and null or empty values become "", leaving a trailing '&';
			// {a:"1", b:null} gives "a=1&b=&", in HashMap order.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				encodedParams.append(URLEncoder.encode(entry.getKey(),
						encoding));
				encodedParams.append('=');
				String value = entry.getValue();
				if (TextUtils.isEmpty(value))
					value = "";
				encodedParams.append(URLEncoder.encode(value, encoding));
				encodedParams.append('&');
			}
		} catch (UnsupportedEncodingException uee) {
			throw new RuntimeException("Encoding not supported: "
					+ encoding, uee);
		}
		String dataValue = DatabaseUtil.encryptBody(encodedParams.toString());
		Map<String, String> result = new HashMap<String, String>();
		result.put("data", dataValue);
		return result;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		String str = null;
		try {
			// Uses the charset named in the response headers, falling back to the platform default
			// if that charset is unsupported.
			str = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			str = new String(response.data);
		}
		// Decryption must happen before parsing, because the body arrives in the same encrypted
		// form used for requests.
		if (encrypt)
			str = DatabaseUtil.decryptBody(str);
		T t;
		Gson gson = null;
		try {
			GsonBuilder gb = new GsonBuilder();
			gb.serializeNulls();
			gson = gb.create();
			t = gson.fromJson(str, responseType);

		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			// A JSON syntax failure becomes a ParseError delivered to the error listener instead
			// of a thrown exception.
			return Response.error(new ParseError(e));
		}
		return Response.success(t,
				HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(T response) {
		if (listener != null) {
			listener.onResponse(response);
		}
	}

	@Override
	public String getUrl() {
		String url = super.getUrl();
		if (getMethod() == Method.GET) {
			//处理GET请求
			Uri.Builder builder = Uri.parse(url).buildUpon();
			if (encrypt && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// 构造时url上的参数已复制进params
				builder.clearQuery();
			}
			// On GET, params (including the copied URL arguments) are placed back on the URL so
			// they can be encrypted as one string below.
			if (params != null && !params.isEmpty()) {
				for (String key : params.keySet()) {
					builder.appendQueryParameter(key, params.get(key));
				}
			}
			url = builder.toString();
			if (!encrypt) {
				return url;
			}
			// For example, params {a:"1"} give "...?a=1"; the decoded query "a=1" is then
			// encrypted and the URL becomes "...?data=<encrypted>".
			Uri uri = Uri.parse(url);
			String queryArgs = uri.getQuery();
			if (TextUtils.isEmpty(queryArgs)) {
				return url;
			} else {
				Uri.Builder ub = uri.buildUpon();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					ub = ub.clearQuery();
				} else {
					// Below HONEYCOMB, clearQuery is not used and the query is removed by setting
					// it to null.
					ub = ub.query(null);
				}
				String dataValue = DatabaseUtil.encryptBody(queryArgs);
				ub.appendQueryParameter("data", dataValue);
				return ub.toString();
			}
		} else {
			// 非GET请求的参数已放入加密的表单中，只去掉url上的参数
			if (!encrypt) {
				return url;
			}
			Uri uri = Uri.parse(url);
			String queryArgs = uri.getQuery();
			if (TextUtils.isEmpty(queryArgs)) {
				return url;
			} else {
				Uri.Builder ub = uri.buildUpon();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					ub = ub.clearQuery();
				} else {
					ub = ub.query(null);
				}
				return ub.toString();
			}
		}
	}

	@Override
	public String getUrlWithParams() {
		// For POST with params, this returns the stripped URL with the plain, unencrypted params
		// appended as query arguments; otherwise it returns getUrl().
		if ((getMethod() == Method.POST) && params != null && !params.isEmpty()) {
			Uri.Builder builder = Uri.parse(getUrl()).buildUpon();
			for (String key : params.keySet()) {
				builder.appendQueryParameter(key, params.get(key));
			}
			return builder.toString();
		}
		return getUrl();
	}
	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> myHeaders = new HashMap<String, String>();
		// Every request sends this fixed header, replacing any headers a base implementation would
		// provide.
		myHeaders.put("SDK_VERSION", "492");
		return myHeaders;
	}

	private static boolean isDefaultEncrypt() {
		return true;
	}

	@Override
	public Map<String, String> getParams() {
		// With encryption on, the form body holds only the single "data" entry, or null when there
		// were no params.
		if (encrypt)
			return encryptedParams;
		return params;
	}
}
