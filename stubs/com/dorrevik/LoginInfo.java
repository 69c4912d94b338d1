/*
 * Stand-in for the DL channel's own SDK, which can't be had here: only what the plug-in calls.
 */
package com.dorrevik;

/**
 * The account the login dialog answers.
 */
public class LoginInfo {

	private final String umid;
	private final String userName;
	private final String nickName;
	private final String token;
	private final String checkTokenUrl;

	public LoginInfo(String umid, String userName, String nickName, String token, String checkTokenUrl) {
		this.umid = umid;
		this.userName = userName;
		this.nickName = nickName;
		this.token = token;
		this.checkTokenUrl = checkTokenUrl;
	}

	public String getUmid() {
		return umid;
	}

	public String getToken() {
		return token;
	}

	public String getCheckTokenUrl() {
		return checkTokenUrl;
	}

	@Override
	public String toString() {
		return "LoginInfo{umid=" + umid + ", userName=" + userName + ", nickName=" + nickName + "}";
	}
}
