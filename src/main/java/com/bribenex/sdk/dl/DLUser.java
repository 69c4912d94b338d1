/*
 * Adapts the IUser interface to the DLSdk singleton. The constructor keeps the activity and
 * initialises DLSdk with the shared SDK parameters. Login, logout, exit, the anti-addiction query
 * and role upload are passed on to DLSdk. createPlayer, show, hide, upgrade and userCenter do
 * nothing.
 */
package com.bribenex.sdk.dl;

import android.app.Activity;
import android.util.Log;

import com.bribenex.sdk.IUser;
import com.bribenex.sdk.PlayerParams;
import com.bribenex.sdk.SDK;

public class DLUser implements IUser {

	private Activity context;
	private static final String TAG = "MMYSdk";

	public DLUser(Activity ctx) {

		this.context = ctx;
		// Initialisation runs when each DLUser is built, before any later call reaches DLSdk.
		DLSdk.getInstance().initSDK(ctx, SDK.getInstance().getSDKParams());
	}

    @Override
    public void createPlayer(PlayerParams data) {

    }

    @Override
	public void login() {
		Log.d(TAG, "调用MMYSdkUser.login开始");
		DLSdk.getInstance().login(context);
		Log.d(TAG, "调用MMYSdkUser.login结束");
	}

	@Override
	public void logout() {
		DLSdk.getInstance().logout();
	}

	@Override
    public void exit() {
        DLSdk.getInstance().exit();
    }

    @Override
    public void doSdkAntiAddictionQuery() {
        DLSdk.getInstance().doSdkAntiAddictionQuery();
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void upgrade(PlayerParams data) {

    }

    @Override
    public void userCenter() {

    }

    @Override
    public void upLoadRoleInfo(PlayerParams data){
        DLSdk.getInstance().upLoadRoleInfo(data);
    }

    /**
     * The int argument is ignored, so this behaves exactly like login().
     */
    @Override
    public void login(int i) {
		Log.d(TAG, "调用MMYSdkUser.login开始");
		DLSdk.getInstance().login(context);
		Log.d(TAG, "调用MMYSdkUser.login结束");
    }
}
