/*
 * Callback that receives a token check's code, description, validity flag and age.
 */
package com.bribenex.sdk.dl.utils;

/**
 * 描述: 网络请求返回的数据
 */
public interface DLLoginListener {

    void onGetCheckTokenInfo(long msg_code, String msg_desc, int valid, int age);
}
