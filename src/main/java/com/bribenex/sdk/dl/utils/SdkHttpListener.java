/*
 * Receives an HTTP task's response body, which may be null, or its cancellation.
 */
package com.bribenex.sdk.dl.utils;

public interface SdkHttpListener {

	public void onResponse(String result);
	
    public void onCancelled();
}
