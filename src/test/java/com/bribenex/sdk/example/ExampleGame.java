/*
 * Runnable example of a game using the DL plug-in under Robolectric. GameActivity configures SDK,
 * listens for results and builds DLUser in onCreate. play() starts a local check server and enters
 * the player's account. It then logs in, uploads a role, pays, queries anti-addiction, logs out
 * and exits, printing each result the game receives.
 */
package com.bribenex.sdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.bribenex.sdk.ActivityCallbackAdapter;
import com.bribenex.sdk.LoginResult;
import com.bribenex.sdk.PayParams;
import com.bribenex.sdk.PlayerParams;
import com.bribenex.sdk.SDK;
import com.bribenex.sdk.SDKConfigData;
import com.bribenex.sdk.SDKListener;
import com.bribenex.sdk.dl.CheckHosts;
import com.bribenex.sdk.dl.DLSdk;
import com.bribenex.sdk.dl.DLUser;
import com.dorrevik.Dorrevik;
import com.dorrevik.LoginInfo;
import com.dorrevik.server.CheckTokenServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The example: a small game that uses the DL plug-in, run under Robolectric with
 * mvn -B test -Dtest=ExampleGame -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

	/**
	 * Both the game screen and its SDKListener; each callback only prints what the game was told.
	 */
	public static class GameActivity extends Activity implements SDKListener {

		DLUser user;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			SDKConfigData config = new SDKConfigData();
			config.put("channel", "1020");
			config.put("appID", "5001");
			config.put("merchant_ID", "77");
			config.put("payment_ID", "pay-3");
			config.put("appKey", "example-key");
			config.put("appName", "Example");
			config.put("appVersion", "1");
			config.put("payCallback", "http://127.0.0.1/pay");
			// The config and the listener are set before DLUser is built, because constructing it
			// already reports the init result to the listener.
			SDK.getInstance().setSDKParams(config);
			SDK.getInstance().setSDKListener(this);
			user = new DLUser(this);
		}

		@Override
		protected void onResume() {
			super.onResume();
			ActivityCallbackAdapter callback = SDK.getInstance().getActivityCallback();
			// Null until a plug-in registers a callback, so the Activity still resumes without
			// one.
			if (callback != null) {
				callback.onResume();
			}
		}

		public void onResult(int code, String msg) {
			System.out.println("game: result " + code + " " + msg);
		}

		/**
		 * Called only after a successful token check, so result is filled here.
		 */
		public void onLoginResult(LoginResult result) {
			System.out.println("game: logged in, channel " + result.getChannel() + ", uid " + result.getUid()
					+ ", sid " + result.getSid());
		}

		public void onLogoutCallBack(int code, String msg) {
			System.out.println("game: logout " + code + " " + msg);
		}

		public void payCallBack(int code, String msg, String data) {
			System.out.println("game: pay " + code + " " + msg);
		}

		public void onExitGameCallBack(int code, String msg) {
			System.out.println("game: exit " + code + " " + msg);
		}

		public void antiAddictionCallBack(int code, String msg) {
			System.out.println("game: anti-addiction " + code + " " + msg);
		}
	}

	@Test
	public void play() throws Exception {
		// Sends the Android log lines to standard output alongside the game's own prints.
		ShadowLog.stream = System.out;
		// Runs AsyncTask work inline, so the token check finishes inside login().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The key matches the config's appKey, so the token checks as valid; 18 is the age the
		// anti-addiction query reports.
		CheckTokenServer server = new CheckTokenServer("example-key", 18);
		CheckHosts.pointAt(server);
		try {
			// setup() runs onCreate and onResume, so the plug-in exists and has been resumed
			// before the login.
			GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();

			// What the player types into the channel's login dialog.
			Dorrevik.getInstance().enterAccount(new LoginInfo("10001", "player", "Player", "token-abc",
					"https://ctmaster.d.cn/api/cp/checkToken"));
			game.user.login();
			// Delivers what the login posted to the main looper before the role upload.
			ShadowLooper.idleMainLooper();

			PlayerParams role = new PlayerParams();
			role.setServerId("1");
			role.setServerName("North");
			role.setRoleId("r1");
			role.setRoleName("Hero");
			role.setRoleLevel(1);
			role.setType("1");
			game.user.upLoadRoleInfo(role);

			PayParams order = new PayParams();
			order.setPrice(6);
			order.setProductId("gem60");
			order.setProductName("60 gems");
			order.setExtension("ext");
			order.setOrderId("order-1");
			order.setServerId("1");
			order.setServerName("North");
			order.setRoleId("r1");
			order.setRoleName("Hero");
			// The payment dialog answers unpaid here, so the game is told pay -1.
			DLSdk.getInstance().pay(game, order);

			game.user.doSdkAntiAddictionQuery();
			game.user.logout();
			game.user.exit();
		} finally {
			// Stops the server even when a step throws, so its port is freed.
			server.stop();
		}
	}
}
