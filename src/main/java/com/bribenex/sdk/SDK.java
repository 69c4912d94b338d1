/*
 * Process-wide singleton joining the game and a channel plug-in. The game stores its config and
 * SDKListener here. The plug-in reads the config, registers an ActivityCallbackAdapter for the
 * game's Activity to forward lifecycle events to, and reports outcomes through the forwarding
 * methods. Those methods pass each outcome straight to the listener on the caller's thread, and
 * runOnMainThread moves work onto the UI thread when that is needed.
 */
package com.bribenex.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bribenex.sdk.utils.ChannelUtils;

/**
 * 游戏与渠道插件之间的桥梁：保存游戏的配置和监听，把插件的结果转交给游戏
 */
public class SDK {

	private static final String TAG = "SDK";

	/**
	 * Created on the first getInstance call and reused afterwards; the tests clear it by
	 * reflection on this field name to start each test fresh.
	 */
	private static SDK instance;

	private SDKConfigData sdkParams;
	private SDKListener listener;
	private ActivityCallbackAdapter activityCallback;
	/**
	 * Bound to the main looper when the SDK is built, so runnables posted from any thread run on
	 * the UI thread.
	 */
	private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

	private SDK() {

	}

	public static SDK getInstance() {
		if (instance == null) {
			instance = new SDK();
		}
		return instance;
	}

	/**
	 * 游戏在创建渠道插件之前交给SDK的配置
	 */
	public void setSDKParams(SDKConfigData params) {
		this.sdkParams = params;
	}

	public SDKConfigData getSDKParams() {
		return sdkParams;
	}

	public void setSDKListener(SDKListener listener) {
		this.listener = listener;
	}

	/**
	 * 渠道插件注册的生命周期回调，游戏的Activity在每个生命周期事件中调用它
	 */
	public void setActivityCallback(ActivityCallbackAdapter callback) {
		this.activityCallback = callback;
	}

	public ActivityCallbackAdapter getActivityCallback() {
		return activityCallback;
	}

	/**
	 * 渠道号，配置中的channel，例如"1020"
	 */
	public String getCurrChannel() {
		// setSDKParams must have been called first, because a null sdkParams throws here; if the
		// "channel" key is missing, this returns null.
		return sdkParams.getString("channel");
	}

	public String getChannelName() {
		// Looks the id up in ChannelUtils, so "1020" gives "DANG" and an id it does not know gives
		// null.
		return ChannelUtils.getInstance().getChannel(getCurrChannel());
	}

	public void runOnMainThread(Runnable runnable) {
		// Returns at once; the runnable runs later, when the main looper reaches it.
		mainThreadHandler.post(runnable);
	}

	/**
	 * Each forwarder drops the outcome when no listener is set, so setSDKListener must come before
	 * the plug-in reports anything.
	 */
	public void onResult(int code, String msg) {
		if (listener != null) {
			listener.onResult(code, msg);
		}
	}

	public void onLoginResult(LoginResult result) {
		if (listener != null) {
			listener.onLoginResult(result);
		}
	}

	public void onLogoutCallBack(int code, String msg) {
		if (listener != null) {
			listener.onLogoutCallBack(code, msg);
		}
	}

	public void payCallBack(int code, String msg, String data) {
		if (listener != null) {
			listener.payCallBack(code, msg, data);
		}
	}

	public void onExitGameCallBack(int code, String msg) {
		if (listener != null) {
			listener.onExitGameCallBack(code, msg);
		}
	}

	public void antiAddictionCallBack(int code, String msg) {
		if (listener != null) {
			listener.antiAddictionCallBack(code, msg);
		}
	}

	/**
	 * This and the following tracking hooks only write a debug log line.
	 */
	public void datasInit() {
		Log.d(TAG, "datas: init");
	}

	public void datasLogin() {
		Log.d(TAG, "datas: login");
	}

	public void datasLoginSuccess() {
		Log.d(TAG, "datas: login success");
	}

	public void datasPay() {
		Log.d(TAG, "datas: pay");
	}

	public void datasPaySuccess() {
		Log.d(TAG, "datas: pay success");
	}

	public void sendLoginResultLog() {
		Log.d(TAG, "login result log");
	}
}
