/*
 * Robolectric tests of the DL channel plug-in, run through DLUser and DLSdk. Each test sets up SDK
 * with a fixed config and a listener that records callbacks. It points the channel's token-check
 * hosts at a local CheckTokenServer, then drives login, role upload, payment, logout, exit or
 * lifecycle calls. Each test then checks what reached the game, the server and the Dorrevik class.
 * AsyncTask work runs inline, and the main looper is idled by hand, so each assertion sees
 * finished work.
 */
package com.bribenex.sdk.dl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;

import com.bribenex.sdk.ActivityCallbackAdapter;
import com.bribenex.sdk.LoginResult;
import com.bribenex.sdk.PayParams;
import com.bribenex.sdk.PlayerParams;
import com.bribenex.sdk.SDK;
import com.bribenex.sdk.SDKConfigData;
import com.bribenex.sdk.SDKListener;
import com.dorrevik.Dorrevik;
import com.dorrevik.LoginInfo;
import com.dorrevik.server.CheckTokenServer;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class DLUserTest {

	/**
	 * Used both as the config's appKey and as the server's key, so tokens check as valid unless a
	 * test restarts the server with a different key.
	 */
	private static final String APP_KEY = "key-9";
	/**
	 * The three check hosts; server.getCheckedHosts() lists them in the order they were asked,
	 * which the tests compare.
	 */
	private static final String MASTER = "ctmaster.d.cn";
	private static final String SLAVE = "ctslave.d.cn";
	private static final String THIRD = "ctslave.dorrevik.com";

	/**
	 * Non-login callbacks as strings, such as "pay 1" or "result 5 The sdk is not login.", in
	 * arrival order; most tests read only the last entry.
	 */
	private final List<String> results = new ArrayList<String>();
	/**
	 * Stays null unless a login succeeds, which is how the tests detect a failed login.
	 */
	private LoginResult loginResult;
	private CheckTokenServer server;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		// The singletons outlive a test in Robolectric's sandbox: each test starts a new game.
		for (Class<?> type : new Class<?>[] {SDK.class, DLSdk.class, Dorrevik.class}) {
			// All three singletons are cleared by the field name instance, so renaming that field
			// in any of them breaks every test here.
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		// Runs AsyncTask work on the calling thread, so an HTTP check is done before the next
		// statement.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		startServer(APP_KEY);
		SDKConfigData config = new SDKConfigData();
		config.put("channel", "1020");
		config.put("appID", "5001");
		config.put("merchant_ID", "77");
		config.put("payment_ID", "pay-3");
		config.put("appKey", APP_KEY);
		config.put("appName", "game");
		config.put("appVersion", "2");
		config.put("payCallback", "http://127.0.0.1/pay");
		SDK.getInstance().setSDKParams(config);
		SDK.getInstance().setSDKListener(new SDKListener() {
			public void onResult(int code, String msg) {
				results.add("result " + code + " " + msg);
			}

			public void onLoginResult(LoginResult result) {
				loginResult = result;
			}

			public void onLogoutCallBack(int code, String msg) {
				results.add("logout " + code + " " + msg);
			}

			public void payCallBack(int code, String msg, String data) {
				results.add("pay " + code);
			}

			public void onExitGameCallBack(int code, String msg) {
				results.add("exit " + code + " " + msg);
			}

			public void antiAddictionCallBack(int code, String msg) {
				results.add("anti " + code + " " + msg);
			}
		});
		// setup() drives the Activity through create, start and resume before any test uses it.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		// Stops whichever server is current; startServer has already stopped any earlier one.
		server.stop();
	}

	private void startServer(String appKey) throws Exception {
		// Lets a test replace the setUp server with one using another key; pointAt then sends
		// checks to the new server's port.
		if (server != null) {
			server.stop();
		}
		// The 16 comes back as the age in the anti-addiction answer, seen as "anti 1 16,".
		server = new CheckTokenServer(appKey, 16);
		CheckHosts.pointAt(server);
	}

	/**
	 * Builds the plug-in, sets the account the login dialog will answer with, logs in and drains
	 * the main looper; the token decides which host checks it.
	 */
	private DLUser loggedIn(String token) {
		DLUser user = new DLUser(activity);
		Dorrevik.getInstance().enterAccount(new LoginInfo("u42", "player", "nick", token, "https://" + MASTER));
		user.login();
		// Runs anything the login posted to the main looper, so loginResult and results are filled
		// before the test checks them.
		ShadowLooper.idleMainLooper();
		return user;
	}

	private static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		// %032x pads to 32 lower-case hex digits, so a digest that starts with zero bytes keeps
		// its leading zeros.
		return String.format("%032x", new BigInteger(1, digest));
	}

	/**
	 * Fixed role data; only the event type and create time vary, and data1 stays null unless a
	 * test sets it.
	 */
	private static PlayerParams role(String type, String createTime) {
		PlayerParams role = new PlayerParams();
		role.setServerId("s1");
		role.setServerName("North");
		role.setRoleId("r1");
		role.setRoleName("Hero");
		role.setRoleLevel(12);
		role.setRoleCTime(createTime);
		role.setType(type);
		return role;
	}

	/**
	 * The price 6 and the order id o-1 are what the payment checks expect, as 6.0f and inside the
	 * signed string.
	 */
	private static PayParams order() {
		PayParams order = new PayParams();
		order.setPrice(6);
		order.setProductId("gem60");
		order.setProductName("60 gems");
		order.setExtension("ext");
		order.setOrderId("o-1");
		order.setServerId("s1");
		order.setServerName("North");
		order.setRoleId("r1");
		order.setRoleName("Hero");
		return order;
	}

	/**
	 * Messages logged under the Dorrevik tag, in order; init and lifecycle calls are observed only
	 * through these.
	 */
	private List<String> dorrevikLogs() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Dorrevik")) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void initStartsTheChannelAndTellsTheGame() {
		new DLUser(activity);

		assertEquals(Arrays.asList("result 1 DL渠道初始化"), results);
		assertTrue(Dorrevik.getInstance() != null);
		assertTrue(dorrevikLogs().contains("init merchantId=77 appId=5001 serverSeqNum=1"));
	}

	@Test
	public void loginChecksTheTokenAtTheMasterHostAndGivesTheGameItsResult() {
		loggedIn("tok-1");

		assertEquals(Arrays.asList(MASTER), server.getCheckedHosts());
		assertEquals("1020", loginResult.getChannel());
		assertEquals("u42", loginResult.getUid());
		assertEquals("DANG_u42", loginResult.getSid());
		assertTrue(ShadowLog.getLogsForTag("DANGLESDK").stream().anyMatch(l -> l.msg.contains("valid:1")));
	}

	@Test
	public void loginOfAnotherKeyIsAnsweredInvalid() throws Exception {
		startServer("other-key");
		loggedIn("tok-1").doSdkAntiAddictionQuery();

		assertTrue(ShadowLog.getLogsForTag("DANGLESDK").stream().anyMatch(l -> l.msg.contains("valid:0")));
		assertNull(loginResult);
		assertEquals("result 5 The sdk is not login.", results.get(results.size() - 1));
	}

	@Test
	public void loginWithoutNetworkTellsTheGame() {
		DLUser user = new DLUser(activity);
		// The network is removed after DLUser is built, so only the login sees it; the game gets
		// code 0 and no check reaches the server.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		user.login();
		ShadowLooper.idleMainLooper();

		assertTrue(results.contains("result 0 The network now is unavailable"));
		assertNull(loginResult);
		assertTrue(server.getCheckedHosts().isEmpty());
	}

	@Test
	public void zbTokenIsCheckedAtTheSlaveHost() {
		DLUser user = new DLUser(activity);
		Dorrevik.getInstance().enterAccount(new LoginInfo("u42", "player", "nick", "ZB_tok", "https://" + SLAVE));
		user.login(1);
		ShadowLooper.idleMainLooper();

		assertEquals(Arrays.asList(SLAVE), server.getCheckedHosts());
		assertEquals("DANG_u42", loginResult.getSid());
	}

	@Test
	public void noAnswerFromTheFirstHostAsksTheThird() {
		server.failHost(MASTER);
		DLUser user = loggedIn("tok-1");
		user.doSdkAntiAddictionQuery();

		assertEquals(Arrays.asList(MASTER, THIRD), server.getCheckedHosts());
		assertTrue(results.contains("anti 1 16,"));
	}

	@Test
	public void noAnswerFromEitherHostIsNoLogin() {
		server.failHost(MASTER);
		server.failHost(THIRD);
		DLUser user = loggedIn("tok-1");
		user.doSdkAntiAddictionQuery();

		assertNull(loginResult);
		assertEquals("result 5 The sdk is not login.", results.get(results.size() - 1));
	}

	@Test
	public void antiAddictionQueryGivesTheCheckedAge() {
		loggedIn("tok-1").doSdkAntiAddictionQuery();

		assertEquals("anti 1 16,", results.get(results.size() - 1));
	}

	@Test
	public void queriesBeforeInitAndBeforeLoginAreRefused() {
		DLSdk.getInstance().doSdkAntiAddictionQuery();
		assertEquals("result 2 The sdk is not inited.", results.get(results.size() - 1));

		DLUser user = new DLUser(activity);
		user.doSdkAntiAddictionQuery();
		assertEquals("result 5 The sdk is not login.", results.get(results.size() - 1));
		DLSdk.getInstance().pay(activity, order());
		assertEquals("result 5 The sdk is not login.", results.get(results.size() - 1));
		assertNull(Dorrevik.getInstance().getPayment());
	}

	@Test
	public void roleUploadMapsTheEventTypeAndKeepsItsTimes() {
		PlayerParams role = role("3", "1600000000000");
		role.setData1("1600000009999");
		loggedIn("tok-1").upLoadRoleInfo(role);

		assertEquals(Arrays.<Object>asList("s1", "North", "r1", "Hero", 1600000000000L, 1600000009999L, "12", 2),
				Dorrevik.getInstance().getRoleData());
	}

	@Test
	public void roleUploadWithoutTimesUsesTheDefaultCreateTime() {
		loggedIn("tok-1").upLoadRoleInfo(role("2", null));

		List<Object> data = Dorrevik.getInstance().getRoleData();
		assertEquals(1480747870001L, data.get(4));
		assertEquals(1480747870001L, data.get(5));
		assertEquals(3, data.get(7));
	}

	@Test
	public void unpaidPaymentGivesMinusOneWithTheSignedOrder() throws Exception {
		loggedIn("tok-1");
		DLSdk.getInstance().pay(activity, order());

		assertEquals("pay -1", results.get(results.size() - 1));
		List<Object> payment = Dorrevik.getInstance().getPayment();
		assertEquals(6.0f, payment.get(0));
		assertEquals("o-1", payment.get(4));
		assertEquals(md5("o-1|ext|6.00|r1|u42|pay-3"), payment.get(10));
	}

	@Test
	public void priceKeepsItsPointInACommaDecimalLocale() throws Exception {
		loggedIn("tok-1");
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			DLSdk.getInstance().pay(activity, order());
		} finally {
			// Restores the default in finally, so later tests in the JVM keep their locale.
			Locale.setDefault(locale);
		}

		assertEquals(6.0f, Dorrevik.getInstance().getPayment().get(0));
		assertEquals(md5("o-1|ext|6.00|r1|u42|pay-3"), Dorrevik.getInstance().getPayment().get(10));
	}

	@Test
	public void paidPaymentGivesOne() {
		loggedIn("tok-1");
		Dorrevik.getInstance().setPays(true);
		DLSdk.getInstance().pay(activity, order());

		assertEquals("pay 1", results.get(results.size() - 1));
	}

	@Test
	public void logoutReachesTheGame() {
		loggedIn("tok-1").logout();

		assertEquals("logout 1 注销成功", results.get(results.size() - 1));
	}

	@Test
	public void exitReachesTheGame() {
		// Exit works without a login and reaches the game with code 1.
		new DLUser(activity).exit();

		assertEquals("exit 1 退出成功", results.get(results.size() - 1));
	}

	@Test
	public void lifecycleEventsReachTheChannel() {
		new DLUser(activity);
		ActivityCallbackAdapter callback = SDK.getInstance().getActivityCallback();
		callback.onStart();
		callback.onStop();
		callback.onRestart();
		callback.onNewIntent(new Intent());
		callback.onResume();
		callback.onPause();
		callback.onActivityResult(3, Activity.RESULT_OK, null);
		callback.onConfigurationChanged(new Configuration());
		callback.onDestroy();

		// Only the last nine messages are compared, because init has already logged before them.
		List<String> logs = dorrevikLogs();
		assertEquals(Arrays.asList("onStart", "onStop", "onRestart", "onNewIntent", "resume", "pause",
				"onActivityResult 3 -1", "onConfigurationChanged", "destroy"),
				logs.subList(logs.size() - 9, logs.size()));
	}
}
