/*
 * Order data the game fills before asking a channel plug-in to pay. Each setter stores its value
 * unchecked, so unset strings stay null and an unset price stays 0.
 */
package com.bribenex.sdk;

/**
 * 游戏下单时交给SDK的支付参数
 */
public class PayParams {

	/**
	 * Whole currency units as an int. The DL tests expect 6 to reach the payment dialog as 6.0f
	 * and to be signed as 6.00.
	 */
	private int price;
	private String productId;
	private String productName;
	private String extension;
	/**
	 * The game's own order number. In the DL tests it is passed unchanged as the payment's
	 * transaction number and opens the signed string.
	 */
	private String orderId;
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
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
}
