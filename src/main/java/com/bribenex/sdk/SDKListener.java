/*
 * Game-side receiver for plug-in outcomes. SDK calls each method directly from its matching
 * forwarder, on whatever thread the plug-in reported from.
 */
package com.bribenex.sdk;

/**
 * 游戏设置给SDK的监听，渠道插件的每个结果都经SDK交到这里
 */
public interface SDKListener {

	void onResult(int code, String msg);

	void onLoginResult(LoginResult result);

	void onLogoutCallBack(int code, String msg);

	void payCallBack(int code, String msg, String data);

	void onExitGameCallBack(int code, String msg);

	void antiAddictionCallBack(int code, String msg);
}
