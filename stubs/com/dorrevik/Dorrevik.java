/*
 * Stand-in for the DL channel's own SDK, which can't be had here: only what the plug-in calls.
 * No dialog is shown: the login dialog answers the account that was entered beforehand (what a
 * user would type), the exit dialog answers at once, and the payment dialog answers unpaid
 * unless the caller set it to pay. Lifecycle and icon calls are only logged.
 */
package com.dorrevik;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class Dorrevik {

	private static final String TAG = "Dorrevik";

	public static final int STATUS_SUCCESS = 2000;
	public static final int STATUS_FAILED = 2001;

	private static Dorrevik instance;

	private LoginInfo account;
	private boolean pays;
	private LogoutListener logoutListener;
	private List<Object> roleData;
	private List<Object> payment;

	private Dorrevik() {
	}

	/**
	 * Null until the SDK is started with its settings.
	 */
	public static Dorrevik getInstance() {
		return instance;
	}

	public static Dorrevik getInstance(Context context, String merchantId, String appId, String serverSeqNum,
			String appKey, InitListener listener) {
		Log.d(TAG, "init merchantId=" + merchantId + " appId=" + appId + " serverSeqNum=" + serverSeqNum);
		instance = new Dorrevik();
		listener.onInitComplete();
		return instance;
	}

	/**
	 * What the user types into the login dialog.
	 */
	public void enterAccount(LoginInfo account) {
		this.account = account;
	}

	/**
	 * Whether the user completes the payment dialog; it answers unpaid until set.
	 */
	public void setPays(boolean pays) {
		this.pays = pays;
	}

	public List<Object> getRoleData() {
		return roleData;
	}

	public List<Object> getPayment() {
		return payment;
	}

	public void openLoginDialog(Context context, CallbackListener<LoginInfo> listener) {
		if (account == null) {
			listener.callback(STATUS_FAILED, null);
		} else {
			listener.callback(STATUS_SUCCESS, account);
		}
	}

	public void setLogoutListener(LogoutListener listener) {
		this.logoutListener = listener;
	}

	public void logout(Context context) {
		account = null;
		if (logoutListener != null) {
			logoutListener.onLogoutSuccess();
		}
	}

	public void openExitDialog(Context context, CallbackListener<String> listener) {
		listener.callback(STATUS_SUCCESS, "exit");
	}

	public void submitGameRoleData(String zoneId, String zoneName, String roleId, String roleName, long roleCTime,
			long roleLevelMTime, String roleLevel, int type, ResultListener listener) {
		roleData = Arrays.<Object>asList(zoneId, zoneName, roleId, roleName, roleCTime, roleLevelMTime, roleLevel, type);
		listener.onResult("true");
	}

	public void openPaymentDialog(Context context, float money, String productId, String productName,
			String productDesc, String transNo, String extInfo, String zoneId, String zoneName, String roleId,
			String roleName, String cpSign, CallbackListener<String> listener) {
		payment = Arrays.<Object>asList(money, productId, productName, productDesc, transNo, extInfo, zoneId,
				zoneName, roleId, roleName, cpSign);
		if (pays) {
			listener.callback(STATUS_SUCCESS, transNo);
		} else {
			listener.callback(STATUS_FAILED, "unpaid");
		}
	}

	public void onCreate(Context context) {
		Log.d(TAG, "onCreate");
	}

	public void onStart(Context context) {
		Log.d(TAG, "onStart");
	}

	public void onStop(Context context) {
		Log.d(TAG, "onStop");
	}

	public void onRestart(Context context) {
		Log.d(TAG, "onRestart");
	}

	public void onNewIntent(Context context, Intent intent) {
		Log.d(TAG, "onNewIntent");
	}

	public void resume(Context context) {
		Log.d(TAG, "resume");
	}

	public void pause() {
		Log.d(TAG, "pause");
	}

	public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		Log.d(TAG, "onConfigurationChanged");
	}

	public void destroy() {
		Log.d(TAG, "destroy");
	}

	public void showDorrevikIconAfterLogined(boolean show) {
		Log.d(TAG, "showDorrevikIconAfterLogined " + show);
	}

	public void setInitLocation(int location) {
		Log.d(TAG, "setInitLocation " + location);
	}
}
