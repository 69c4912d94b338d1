/*
 * Connects the game-side SDK singleton to the channel client held in dorrevik. initSDK reads the
 * config values, gets or creates the client, and registers an activity adapter that forwards
 * lifecycle events to that client. The SDKState enum gates the public entry points: login reaches
 * StateLogined only after the channel dialog succeeds and DLLoginTask validates the token, while
 * pay and the anti-addiction query refuse to run below the required state. Payment signs the order
 * fields with an MD5 over pipe-joined values. Role uploads map the game's event type to the
 * channel's data type, and outcomes are reported through SDK.getInstance() callbacks.
 */
package com.bribenex.sdk.dl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.dorrevik.CallbackListener;
import com.dorrevik.Dorrevik;
import com.dorrevik.InitListener;
import com.dorrevik.LoginInfo;
import com.dorrevik.LogoutListener;
import com.dorrevik.ResultListener;
import com.bribenex.sdk.ActivityCallbackAdapter;
import com.bribenex.sdk.LoginResult;
import com.bribenex.sdk.PayParams;
import com.bribenex.sdk.PlayerParams;
import com.bribenex.sdk.SDK;
import com.bribenex.sdk.SDKConfigData;
import com.bribenex.sdk.dl.utils.DLLoginListener;
import com.bribenex.sdk.dl.utils.DLLoginTask;
import com.bribenex.sdk.utils.SDKTools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DLSdk {
    private static final String TAG = "DANGLESDK";

    private static DLSdk instance;
    /**
     * Lowercase hex lookup table used by bytesToHex and indexed by a 4-bit nibble value from 0 to
     * 15.
     */
    private static final char hexArray[] = "0123456789abcdef".toCharArray();


    private String appID;
    private String merchant_ID;
    private String payment_ID;
    private String appKey;
    private int appVersion;
    private String appName;
    private String payCallback;

    private Activity context;

    private Dorrevik dorrevik;

    private LoginInfo mLoginInfo;

    /**
     * Only moves forward in SDKState declaration order, because isInited, isLogin and login
     * compare ordinals rather than exact values.
     */
    private SDKState state = SDKState.StateDefault;

    /**
     * Passed to Dorrevik.getInstance when the client has to be created, and never changed in this
     * class.
     */
    private String serverSeqNum = "1";

    /**
     * Filled from the token check's age once login succeeds, and reported by
     * doSdkAntiAddictionQuery; it stays 0 until then.
     */
    private int userAge = 0;

    public static DLSdk getInstance() {
        if (instance == null) {
            instance = new DLSdk();
        }
        return instance;
    }


    /**
     * 解析SDK配置参数
     *
     * @param data
     */
    private void parseSDKParams(SDKConfigData data) {
        appID = data.getString("appID");
        merchant_ID = data.getString("merchant_ID");
        payment_ID = data.getString("payment_ID");
        appKey = data.getString("appKey");
        appName = data.getString("appName");
        appVersion = data.getInt("appVersion");
        payCallback = data.getString("payCallback");
    }

    /**
     * 初始化SDK
     *
     * @param context
     * @param params
     */
    public void initSDK(Activity context, SDKConfigData params) {
        // Parsing must happen first, because the private initSDK logs merchant_ID and appID and
        // passes them, with appKey, to the client factory.
        parseSDKParams(params);
        this.context = context;
        initSDK(context);
    }

    private void initSDK(final Activity context) {
        state = SDKState.StateIniting;
        Log.d(TAG, "即将进入初始化");
        Log.d(TAG, "merchant_ID = " + merchant_ID + ",appID = " + appID + ",serverSeqNum = "+serverSeqNum);
        // Reuses an existing client when there is one; a new one is built only when getInstance()
        // returns null, and its listener refreshes the field once the channel reports completion.
        dorrevik = Dorrevik.getInstance();
        if (null == dorrevik) {
            Log.e(TAG, "dorrevik is null");
            dorrevik = Dorrevik.getInstance(context, merchant_ID, appID, serverSeqNum, appKey, new InitListener() {
                @Override
                public void onInitComplete() {
                    Log.d(TAG, "DL渠道初始化成功！");
                    dorrevik = Dorrevik.getInstance();
                }
            });
        }

        Log.d(TAG, "appid = " + appID);

        // The client gets onCreate here directly, in addition to the adapter's onCreate forwarding
        // registered below.
        if (dorrevik != null) {
            dorrevik.onCreate(context);
        }

        SDK.getInstance().datasInit();

        // Every forwarded call uses the activity captured at init time and checks dorrevik for
        // null, because onDestroy clears the field.
        SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            public void onCreate() {
                Log.d(TAG, "onCreate()");
                if (null != dorrevik) {
                    dorrevik.onCreate(context);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                Log.d(TAG, "onStart()");
                if (null != dorrevik) {
                    dorrevik.onStart(context);
                }
            }

            @Override
            public void onStop() {
                super.onStop();
                Log.d(TAG, "onStop()");
                if (null != dorrevik) {
                    dorrevik.onStop(context);
                }
            }

            @Override
            public void onRestart() {
                super.onRestart();
                Log.d(TAG, "onRestart()");
                if (null != dorrevik) {
                    dorrevik.onRestart(context);
                }
            }

            @Override
            public void onNewIntent(Intent intent) {
                super.onNewIntent(intent);
                Log.d(TAG, "onNewIntent()");
                if (null != dorrevik) {
                    dorrevik.onNewIntent(context, intent);
                }
            }

            @Override
            public void onResume() {
                super.onResume();
                Log.d(TAG, "onResume()");
                if (null != dorrevik) {
                    dorrevik.resume(context);
                }
            }

            @Override
            public void onPause() {
                super.onPause();
                Log.d(TAG, "onPause()");
                if (null != dorrevik) {
                    dorrevik.pause();
                }
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                Log.d(TAG, "onActivityResult()");
                if (null != dorrevik) {
                    dorrevik.onActivityResult(context, requestCode, resultCode, data);
                }
            }

            /**
             * 释放downjoy，之后的回调不再转发
             */
            @Override
            public void onDestroy() {
                super.onDestroy();
                Log.d(TAG, "onDestroy()");
                if (null != dorrevik) {
                    // After destroy the field is null, so later lifecycle forwarding, exit and the
                    // login dialog are skipped.
                    dorrevik.destroy();
                    dorrevik = null;
                }
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                super.onConfigurationChanged(newConfig);
                Log.d(TAG, "onConfigurationChanged()");
                if (null != dorrevik) {
                    dorrevik.onConfigurationChanged(newConfig);
                }
            }
        });

        // Reports init and sets StateInited synchronously, without waiting for onInitComplete from
        // a newly created client.
        SDK.getInstance().onResult(1, "DL渠道初始化");
        state = SDKState.StateInited;
        dorrevik.showDorrevikIconAfterLogined(true);
        dorrevik.setInitLocation(1);//小悬浮球位置初始化
        Log.d(TAG, "DL渠道初始化结束");
    }

    /**
     * 将获得的用户数据包装进LoginResult实体类中
     *
     * @param userToken 用户凭证
     * @param userID    用户ID
     * @param extension 为用户可能添加的特殊字段
     * @return
     */
    private LoginResult encodeLoginResult(String userToken, String userID, String extension) {
        LoginResult loginResult = new LoginResult();
        // userToken is not stored; the Sid is built as channel name, underscore, uid, so channel
        // name "dl" and uid "10086" give "dl_10086".
        loginResult.setChannel(SDK.getInstance().getCurrChannel());
        loginResult.setUid(userID);
        loginResult.setSid(SDK.getInstance().getChannelName() + "_" + userID);
        loginResult.setExpansion(extension);
        return loginResult;
    }


    /**
     * @param context
     */
    public void login(final Activity context) {
        SDK.getInstance().onResult(1, "DL渠道请求登录");

        // When init has not run, this call only initialises and returns without opening the
        // dialog. initSDK sets StateInited before returning, so a second login call proceeds.
        if (state.ordinal() < SDKState.StateInited.ordinal()) {
            initSDK(context);
            return;
        }

        if (!SDKTools.isNetworkAvailable(context)) {
            SDK.getInstance().onResult(0, "The network now is unavailable");
            return;
        }

        // StateLogin is still below StateLogined, so pay keeps refusing until the token check
        // passes.
        state = SDKState.StateLogin;

        Log.d(TAG, "即将进入login.....listener()");
        SDK.getInstance().datasLogin();

        // With no client the call ends silently and leaves the state at StateLogin.
        if (null == dorrevik) {
            return;
        }

        dorrevik.openLoginDialog(context, new CallbackListener<LoginInfo>() {
            @Override
            public void callback(int status, final LoginInfo data) {//此处等待用户登录成功，并接受回调
                // The login log is posted to the main thread for every callback status, before the
                // status is examined.
                SDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        SDK.getInstance().sendLoginResultLog();
                    }
                });
                // Only status 2000 with non-null data goes on to token verification; any other
                // status produces no login result callback.
                if (status == 2000) {
                    if (null != data) {
                        mLoginInfo = data;
                        Log.i(TAG,"mLoginInfo——>"+mLoginInfo.toString());
                        String umid = data.getUmid();
                        String token = data.getToken();
                        String url = data.getCheckTokenUrl();
                        Log.d(TAG, url);

                        // Verification sends appID, umid, token and appKey through DLLoginTask;
                        // login completes only when the listener reports valid == 1.
                        DLLoginTask loginTask = new DLLoginTask();
                        try {
                            loginTask.doRequest(context, appID, umid, token, appKey, new DLLoginListener() {
                                @Override
                                public void onGetCheckTokenInfo(long msg_code, String msg_desc, final int valid, int age) {
                                    Log.d(TAG, "msg_code:" + msg_code + " , msg_desc:" + msg_desc + ", valid:" + valid + ", age = " + age);
                                    if (valid != 1) {//token无效或未能校验，不算登录
                                        return;
                                    }
                                    // The state change, the stored age and the success statistics
                                    // all happen before onLoginResult notifies the game.
                                    state = SDKState.StateLogined;
                                    userAge = age;
                                    dorrevik.showDorrevikIconAfterLogined(true);
                                    String userID = data.getUmid();
                                    LoginResult loginResult = encodeLoginResult(token, userID, "");
                                    SDK.getInstance().datasLoginSuccess();//登录成功的数据统计
                                    SDK.getInstance().onLoginResult(loginResult);//登录结果回调
                                }
                            });
                        } catch (Exception e) {
                            // An exception thrown while starting the request is printed and
                            // swallowed, so the state stays at StateLogin and the game gets no
                            // result.
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        // Registered on every login call that gets past the null check. A successful logout
        // reports code 1 to the SDK; errors are only logged.
        dorrevik.setLogoutListener(new LogoutListener() {
            @Override
            public void onLogoutSuccess() {
                Log.i(TAG,"logout success");
                SDK.getInstance().onLogoutCallBack(1, "注销成功");
            }
            @Override
            public void onLogoutError(String msg) {
                Log.i(TAG,"logout fail , msg = " + msg);
            }
        });
    }


    public void pay(final Activity context, PayParams data) {
        Log.i(TAG,"pay start");
        // The checks run in a fixed order and report distinct codes: 2 for not inited, 5 for not
        // logged in, and 0 for no network.
        if (!isInited()) {
            SDK.getInstance().onResult(2, "The sdk is not inited.");
            return;
        }
        if (!isLogin()) {
            SDK.getInstance().onResult(5, "The sdk is not login.");
            return;
        }
        if (!SDKTools.isNetworkAvailable(context)) {
            SDK.getInstance().onResult(0, "The network now is unavailable");
            return;
        }

        SDK.getInstance().datasPay();

        // US symbols force '.' as the decimal separator in any locale; a price of 6 becomes
        // "6.00", which goes into the signature, and 6.0f, which goes to the dialog.
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        String amount = df.format(data.getPrice());
        float price = Float.valueOf(amount);

        String productId = data.getProductId();// 商品的id
        String productName = data.getProductName();// 商品的名称
        String productDesc = data.getProductId();// 商品的描述
        String payCallBackInfo = data.getExtension();// 扩展参数

        String transNo = data.getOrderId();//订单号
        String zoneId = data.getServerId();
        String zoneName = data.getServerName();
        String roleId = data.getRoleId();
        String roleName = data.getRoleName();
        // Without stored login info the method returns with no dialog and no callback.
        if (null != mLoginInfo) {
            //计费签名
            String cpSId = getCpSign(transNo,payCallBackInfo,amount, roleId, mLoginInfo.getUmid());
            // 打开计费弹层，结果通过CallbackListener返回
            dorrevik.openPaymentDialog(context,price,productId,productName,
                    productDesc,transNo,payCallBackInfo,zoneId,zoneName,roleId,roleName,cpSId, new CallbackListener<String>() {
                        @Override
                        public void callback(int status, String data) {
                            // Status 2000 reports 1 and 2001 reports -1 to payCallBack; 2002 and
                            // any other status are only logged, if at all.
                            if(status == 2000){
                                Log.i(TAG,"成功支付");
                                SDK.getInstance().datasPaySuccess();
                                SDK.getInstance().payCallBack(1, "支付回调", "");
                            }else if(status == 2001){
                                Log.i(TAG,"失败支付回调->" + data);
                                SDK.getInstance().payCallBack(-1, "支付回调", "");
                            }else if(status == 2002){
                                Log.i(TAG,"取消支付回调->" + data);
                            }
                        }
                    });
        }
    }


    /**
     *
     * MD5(订单号|扩展参数|金额|角色ID|Umid|payment_ID)
     * @param orderId
     * @param extension
     * @param financialAmount
     * @param roleID
     * @param umid
     * @return
     */
    private String getCpSign(String orderId,String extension,String financialAmount,String roleID,String umid){
        // For example, order "A1", extension "x", amount "6.00", role "r", umid "u" and payment_ID
        // "p" give "A1|x|6.00|r|u|p"; a null field appears as the text "null".
        String sign = orderId + "|"
                +   extension + "|"
                +   financialAmount + "|"
                +   roleID + "|"
                +   umid + "|"
                +   payment_ID;
        // The logged form stops after umid plus a trailing "|", so payment_ID is not written to
        // the log.
        Log.i(TAG,orderId + "|"
                +extension + "|"
                +financialAmount + "|"
                +roleID + "|"
                +umid + "|");

        return getDigest(sign);
    }

    /**
     * Null or empty input returns "". Otherwise the result is 32 hex chars, or the middle 16 chars
     * (indices 8 to 23) when isBit32 is false. Bytes come from the platform default charset,
     * unlike getDigest.
     */
    private String md5(String string, boolean isBit32) {

        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        String result = "";
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(string.getBytes());
            byte[] b = md5.digest();
            result = bytesToHex(b);
            if (!isBit32) {
                result = result.substring(8, 24);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Each byte becomes two chars, high nibble first; masking with 0xFF stops negative bytes from
     * indexing below zero, so byte 0xA5 gives "a5".
     */
    private String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * 计算UTF-8字符串的MD5摘要
     *
     * @param msg
     * @return
     */
    static public String getDigest(String msg) {
        // Any failure, including a null msg, returns null instead of throwing.
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] byteArray = msg.getBytes("UTF-8");
            byte[] md5Bytes = md5.digest(byteArray);
            StringBuffer hexValue = new StringBuffer();

            for (int i = 0; i < md5Bytes.length; i++) {
                int val = md5Bytes[i] & 0xff;
                // Integer.toHexString drops leading zeros, so values below 16 are padded to keep
                // two chars per byte; 0x0F gives "0f", not "f".
                if (val < 16) {
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(val));
            }
            return hexValue.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 上传用户数据
     *
     * @param data
     */
    public void upLoadRoleInfo(PlayerParams data) {
        Log.d(TAG, "当乐渠道上传游戏角色信息");

        Log.d(TAG, "当乐渠道上传游戏角色信息data.getRoleId()" + data.getRoleId());
        Log.d(TAG, "当乐渠道上传游戏角色信息data.getRoleName()" + data.getRoleName());
        Log.d(TAG, "当乐渠道上传游戏角色信息data.getRoleLevel()" + data.getRoleLevel());
        Log.d(TAG, "当乐渠道上传游戏角色信息data.getServerId()" + data.getServerId());
        Log.d(TAG, "当乐渠道上传游戏角色信息data.getServerName()" + data.getServerName());
        String serverID = data.getServerId();
        String serverName = data.getServerName();
        String roleID = data.getRoleId();
        String roleName = data.getRoleName();
        Log.d(TAG, "当乐渠道上传游戏角色信息data.getRoleCTime()" + data.getRoleCTime());
        // A null creation time is replaced with a fixed value that is written back into data. A
        // non-numeric string makes parseLong throw NumberFormatException.
        if (data.getRoleCTime() == null) {
            data.setRoleCTime("1480747870001");
        }
        long roleCreateTime = Long.parseLong(data.getRoleCTime());


        Log.d(TAG, "当乐渠道上传游戏角色信息data.getData1()" + data.getData1());

        // When data1 is missing, the level-change time falls back to the creation time, which is
        // already non-null at this point.
        if (data.getData1() == null) {
            data.setData1(data.getRoleCTime());
        }
        long roleLevelMTime = Long.parseLong(data.getData1());

        String roleLevel = String.valueOf(data.getRoleLevel());
        int dataType = 0;
        String eventType = data.getType();

        // Event type "1" maps to 1, "2" to 3 and "3" to 2; any other value, including null, sends
        // 0.
        if ("1".equals(eventType)) {
            dataType = 1;
        } else if ("2".equals(eventType)) {
            dataType = 3;
        } else if ("3".equals(eventType)) {
            dataType = 2;
        }

        dorrevik.submitGameRoleData(serverID, serverName, roleID, roleName, roleCreateTime, roleLevelMTime, roleLevel, dataType, new ResultListener() {
            @Override
            public void onResult(Object obj) {
                // The result is cast to String and counts as success only when it equals "true";
                // the outcome is logged and not reported to the game.
                if (((String) obj).equals("true")) {
                    Log.d(TAG, "当乐渠道上传游戏角色信息成功");
                } else {
                    Log.d(TAG, "上报角色数据失败");
                }
            }
        });
    }

	/**
	 * 用户登出
	 */
	public void logout() {
		// The outcome arrives through the LogoutListener registered in login.
		dorrevik.logout(context);
	}

	/**
	 * 打开渠道的退出对话框
	 */
	public void exit() {
		if (null == dorrevik) {
			return;
		}

		dorrevik.openExitDialog(context, new CallbackListener<String>(){
			@Override
			public void callback(int status,String data){
				// Only status 2000 tells the game to exit; 2002 and any other status leave the
				// game running.
				if(2000 == status){//成功退出
					Log.i(TAG,"exit success");
					SDK.getInstance().onExitGameCallBack(1, "退出成功");
				}else if(2002 == status){
					Log.i(TAG,"exit cancel");
				}
			}
		});
	}

	/**
	 * 是否初始化
	 */
	public boolean isInited() {
		// True for StateInited and every later state, including StateLogin and StateLogined.
		return state.ordinal() >= SDKState.StateInited.ordinal();
	}

	/**
	 * 是否已经登录
	 */
	public boolean isLogin() {
		return state.ordinal() >= SDKState.StateLogined.ordinal();
	}


	/**
	 * 防沉迷查询
	 */
	public void doSdkAntiAddictionQuery() {
		if (!isInited()) {
			SDK.getInstance().onResult(2,
					"The sdk is not inited.");
			return;
		}
		if (!isLogin()) {
			SDK.getInstance().onResult(5,
					"The sdk is not login.");
			return;
		}
		Log.i(TAG,"doSdkAntiAddictionQuery age=" + userAge);
		// The age is sent followed by a comma; for example, age 18 gives "18,".
		SDK.getInstance().antiAddictionCallBack(1, userAge + ",");
	}

	/**
	 * The declaration order is the progression order used by the ordinal comparisons, so
	 * reordering the constants changes every state check.
	 */
	enum SDKState {
		StateDefault, StateIniting, StateInited, StateLogin, StateLogined
	}

}
