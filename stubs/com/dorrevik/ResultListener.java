/*
 * Stand-in for the DL channel's own SDK, which can't be had here: only what the plug-in calls.
 */
package com.dorrevik;

public interface ResultListener {

	void onResult(Object obj);
}
