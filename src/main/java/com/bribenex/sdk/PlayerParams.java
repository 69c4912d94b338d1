/*
 * Role snapshot the game fills and hands to IUser's createPlayer, upgrade or upLoadRoleInfo. The
 * setters store values unchecked.
 */
package com.bribenex.sdk;

/**
 * 游戏上报的角色信息；roleCTime和data1是毫秒时间字符串，type是事件类型
 */
public class PlayerParams {

	private String roleId;
	private String roleName;
	/**
	 * Kept as an int here; the DL tests expect it submitted as its decimal string, so 12 goes as
	 * "12".
	 */
	private int roleLevel;
	private String serverId;
	private String serverName;
	/**
	 * May be left null, as may data1; the DL tests then expect one fixed default time submitted
	 * for both.
	 */
	private String roleCTime;
	private String data1;
	/**
	 * A string code that the DL tests see translated before submission: "3" becomes 2 and "2"
	 * becomes 3.
	 */
	private String type;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleCTime() {
		return roleCTime;
	}

	public void setRoleCTime(String roleCTime) {
		this.roleCTime = roleCTime;
	}

	public String getData1() {
		return data1;
	}

	public void setData1(String data1) {
		this.data1 = data1;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
