/*
 * Lifecycle hooks the game's Activity calls through SDK.getActivityCallback(). Every method here
 * is empty, so a channel plug-in subclass overrides only the events it handles and the rest do
 * nothing.
 */
package com.bribenex.sdk;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * 游戏Activity的生命周期回调，渠道插件覆盖需要的方法
 */
public class ActivityCallbackAdapter {

	public void onStart() {
	}

	public void onStop() {
	}

	public void onRestart() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onDestroy() {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}
}
