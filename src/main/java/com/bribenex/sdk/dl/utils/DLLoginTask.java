/*
 * Checks a login token over HTTP and passes the parsed result to a DLLoginListener. doRequest
 * signs the parameters, picks a host by the token's prefix and posts them. A null reply triggers
 * one retry against THIRD_CHECK_HOST. Cancellation, a JSON error or a second null reply report (0,
 * "", 0, 0) instead. The sdkHttpTask field holds the pending request so that the next doRequest on
 * this instance can cancel it.
 */
package com.bribenex.sdk.dl.utils;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import com.bribenex.sdk.dl.DLSdk;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class DLLoginTask {

    private final static String TAG  = "DLLoginTask";
    private static final String MASTER_HOST = "https://ctmaster.d.cn/api/cp/checkToken";
    private static final String SLAVE_HOST = "https://ctslave.d.cn/api/cp/checkToken";
    private static final String THIRD_CHECK_HOST = "https://ctslave.dorrevik.com/api/cp/checkToken";

    /**
     * Replaced on each request and again on the retry; set back to null only on the cancellation
     * and JSON-error paths.
     */
    private SdkHttpTask sdkHttpTask;

    public void doRequest(final Context context, final String appID, final String umid, final String token, String appKey, final DLLoginListener listener) {

        // Only the earlier request made through this same instance is cancelled.
        if (sdkHttpTask != null) {
            sdkHttpTask.cancel(true);
        }

        final String url;

        // The app key goes only into the signature, never into the posted fields. For example,
        // appID "1", appKey "k", token "t" and umid "u" give the digest input "1|k|t|u".
        String sig = DLSdk.getDigest(String.format("%s|%s|%s|%s", appID, appKey, token, umid));

        // Tokens that start with "ZB_" go to SLAVE_HOST and all others go to MASTER_HOST; for
        // example, "ZB_123" picks SLAVE_HOST.
        if(token.startsWith("ZB_")){
            url = SLAVE_HOST;
        }else{
            url = MASTER_HOST;
        }

        Log.d(TAG, String.format("call url: %s", url));

        sdkHttpTask = new SdkHttpTask(context);

        // The retry reuses this list unchanged, so it sends the same signature.
        final ArrayList<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        paramsList.add(new BasicNameValuePair("appid", appID));
        paramsList.add(new BasicNameValuePair("umid", umid));
        paramsList.add(new BasicNameValuePair("token", token));
        paramsList.add(new BasicNameValuePair("sig", sig));

        sdkHttpTask.doPost(new SdkHttpListener() {
            @Override
            public void onResponse(String s) {
                Log.d(TAG, "检验token"+s);
                try {
                    // A non-null body is final even when it carries an error code; only a null
                    // body leads to the retry below.
                    if (s != null) {
                        JSONObject jsonObject = new JSONObject(s);
                        // optLong, optString and optInt return 0 or "" for missing keys, so a body
                        // of "{}" reports the same four values as the failure callbacks do.
                        long msg_code = jsonObject.optLong("msg_code");
                        String msg_desc = jsonObject.optString("msg_desc");
                        int valid = jsonObject.optInt("valid");
                        Log.d(TAG, "msg_code:" + msg_code + "msg_desc:" + msg_desc + "valid:" + valid);
                        int age = jsonObject.optInt("age");
                        listener.onGetCheckTokenInfo(msg_code,msg_desc,valid,age);
                        return;
                    }

                    /** 主地址无响应时，改用备用地址检验 */
                    sdkHttpTask = new SdkHttpTask(context);
                    // The retry always targets THIRD_CHECK_HOST, whichever host was tried first,
                    // and it is not retried again.
                    sdkHttpTask.doPost(new SdkHttpListener() {
                        @Override
                        public void onResponse(String s) {
                            Log.d(TAG, "检验token"+s);
                            try {
                                if (s != null) {
                                    JSONObject jsonObject = new JSONObject(s);
                                    long msg_code = jsonObject.optLong("msg_code");
                                    String msg_desc = jsonObject.optString("msg_desc");
                                    int valid = jsonObject.optInt("valid");
                                    Log.d(TAG, "msg_code:" + msg_code + "msg_desc:" + msg_desc + "valid:" + valid);
                                    int age = jsonObject.optInt("age");
                                    listener.onGetCheckTokenInfo(msg_code,msg_desc,valid,age);
                                }else{
                                    // A second null body reports the failure values, and
                                    // sdkHttpTask stays set on this path.
                                    listener.onGetCheckTokenInfo(0,"",0,0);
                                }
                            } catch (JSONException e) {
                                listener.onGetCheckTokenInfo(0,"",0,0);
                                sdkHttpTask = null;
                            }
                        }

                        @Override
                        public void onCancelled() {
                            listener.onGetCheckTokenInfo(0,"",0,0);
                            sdkHttpTask = null;
                        }
                    },paramsList,THIRD_CHECK_HOST);
                } catch (JSONException e) {
                    // A malformed first body ends the check here without trying the retry host.
                    listener.onGetCheckTokenInfo(0,"",0,0);
                    sdkHttpTask = null;
                }
            }

            @Override
            public void onCancelled() {
                // Cancellation reports the failure values to the listener passed with this
                // request.
                listener.onGetCheckTokenInfo(0,"",0,0);
                sdkHttpTask = null;
            }
        }, paramsList,url);
    }



    /**
     * Each call returns a fresh task with no pending request, so cancelling in one instance never
     * affects another.
     */
    public static DLLoginTask newInstance() {
        return new DLLoginTask();
    }
}
