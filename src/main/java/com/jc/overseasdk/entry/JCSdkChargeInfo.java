/*
 * Serializable holder for the parameters of one charge: server, role, product, amount and rate,
 * order, user data and several flags. It does no validation or computation. Each private field has
 * a plain getter and setter, and toString prints the values in one line.
 */
package com.jc.overseasdk.entry;

import java.io.Serializable;

public class JCSdkChargeInfo implements Serializable{

	/**
	 * The identity fields are free-form Strings, and none of them is checked for null or empty.
	 */
	private String serverId;
	private String serverName;
	
	private String roleId;
	private String roleName;
	private String productName;
	
	private String productId;
	private String callbackURL;
	/**
	 * No unit or range is enforced, so any int is stored as given.
	 */
	private int    amount;
	
	/**
	 * Starts at -1, unlike amount and chargeMount, which start at 0; getRate returns -1 until
	 * setRate is called.
	 */
	private int    rate = -1;
	
	/**
	 * Exposed through getCallBackInfo and setCallBackInfo, whose names differ from the field's.
	 */
	private String callback_info;
	private String gameName;
	private String orderId;
	
	private String des;
	private String uid;
	private String token;
	
	private String kkkSerect;
	
	private String vivoSign;
	
	private String sociaty;//公会名称
	
	private String roleLevel;  //角色等级
	
	/**
	 * Kept as a String, like roleLevel and vipLevel; nothing here parses it as a number.
	 */
	private String lastMoney;
	
	private String vipLevel; //vip等级

	/**
	 * The primitive flags default to false.
	 */
	private boolean onlyNeedPay;
	
	private boolean isMMPay;
	
	/**
	 * Explicitly 0, which is the same as Java's default for an int field.
	 */
	private int chargeMount = 0;
	
	
	
	public String getSociaty() {
		return sociaty;
	}

	public void setSociaty(String sociaty) {
		this.sociaty = sociaty;
	}

	public String getLastMoney() {
		return lastMoney;
	}

	public void setLastMoney(String lastMoney) {
		this.lastMoney = lastMoney;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	/**
	 * Returns the primitive field boxed as a Boolean.
	 */
	public Boolean getIsMMPay() {
		return isMMPay;
	}

	/**
	 * The argument is unboxed into a primitive field, so passing null throws NullPointerException.
	 */
	public void setIsMMPay(Boolean isMMPay) {
		this.isMMPay = isMMPay;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getVivoSign() {
		return vivoSign;
	}

	public void setVivoSign(String vivoSign) {
		this.vivoSign = vivoSign;
	}

	public String getKkkSerect() {
		return kkkSerect;
	}

	public void setKkkSerect(String kkkSerect) {
		this.kkkSerect = kkkSerect;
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

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getCallbackURL() {
		return callbackURL;
	}

	public void setCallbackURL(String callbackURL) {
		this.callbackURL = callbackURL;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public String getCallBackInfo() {
		return callback_info;
	}

	public void setCallBackInfo(String callback_info) {
		this.callback_info = callback_info;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public boolean isOnlyNeedPay() {
		return onlyNeedPay;
	}

	public void setOnlyNeedPay(boolean onlyNeedPay) {
		this.onlyNeedPay = onlyNeedPay;
	}

	/**
	 * chargeMount is independent of amount; neither setter reads or adjusts the other.
	 */
	public int getChargeMount() {
		return chargeMount;
	}

	public void setChargeMount(int chargeMount) {
		this.chargeMount = chargeMount;
	}

	

	@Override
	public String toString() {
		// Labels itself CommonSdkChargeInfo rather than the class name, and prints every field
		// except des and chargeMount.
		return "CommonSdkChargeInfo [serverId=" + serverId + ", serverName="
				+ serverName + ", roleId=" + roleId + ", roleName=" + roleName
				+ ", productName=" + productName + ", productId=" + productId
				+ ", callbackURL=" + callbackURL + ", amount=" + amount
				+ ", rate=" + rate + ", callback_info=" + callback_info
				+ ", gameName=" + gameName + ", orderId=" + orderId + ", uid="
				+ uid + ", token=" + token + ", kkkSerect=" + kkkSerect
				+ ", vivoSign=" + vivoSign + ", sociaty=" + sociaty
				+ ", lastMoney=" + lastMoney + ", roleLevel=" + roleLevel
				+ ", isMMPay=" + isMMPay + ", onlyNeedPay=" + onlyNeedPay
				+ ", vipLevel=" + vipLevel + "]";
	}
	
	
}
