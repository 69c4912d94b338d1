/*
 * Plain holder of four strings that a plug-in fills and passes to SDK.onLoginResult. Fields start
 * null, and the setters store values as given, with no checks.
 */
package com.bribenex.sdk;

/**
 * 渠道登录成功后交给游戏的结果
 */
public class LoginResult {

	private String channel;
	private String uid;
	private String sid;
	private String expansion;

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getExpansion() {
		return expansion;
	}

	public void setExpansion(String expansion) {
		this.expansion = expansion;
	}
}
