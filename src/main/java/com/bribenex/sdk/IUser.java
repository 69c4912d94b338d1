/*
 * Channel operations the game calls. Every method returns void, so a plug-in reports each outcome
 * through SDK's result forwarders.
 */
package com.bribenex.sdk;

/**
 * 渠道用户插件：游戏通过它调用渠道的登录、注销、退出等功能
 */
public interface IUser {

	void createPlayer(PlayerParams data);

	void login();

	void login(int i);

	void logout();

	void exit();

	void doSdkAntiAddictionQuery();

	void show();

	void hide();

	void upgrade(PlayerParams data);

	void userCenter();

	void upLoadRoleInfo(PlayerParams data);
}
