/*
 * Holds initialisation settings. A few fields are public and read or written directly; the others
 * are private behind getters and setters. No value is checked or derived.
 */
package com.jc.overseasdk.entry;

import java.util.List;

/**
 * 	sdk初始化参数类
 */
public class JCSdkInitInfo {
	
	private String launcherActivity;
	public String serviceUrl;
	public List listProductIds;
	public  String googleLoginKey = "";
	public String googlePaykey = "";
	
	/**
	 * Starts at -1, while the other ints start at 0.
	 */
	private int fromId3k = -1;
	/**
	 * A plain int; no range is enforced against any set of codes.
	 */
	private int location;
	private boolean isLandScape;
	/**
	 * Reached through isDebug and setDebug, not through an accessor named after the field.
	 */
	private boolean isTestDebug;
	private String productName;
	private int rate;
	/**
	 * Its accessors are isMMPay and setMMPay.
	 */
	private boolean isMMPay;
	
	public boolean isMMPay() {
		return isMMPay;
	}

	public void setMMPay(boolean isMMPay) {
		this.isMMPay = isMMPay;
	}

	public int getFromId3k() {
		return fromId3k;
	}

	public void setFromId3k(int fromId3k) {
		this.fromId3k = fromId3k;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public String getLauncherActivity() {
		return launcherActivity;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setLauncherActivity(String launcherActivity) {
		this.launcherActivity = launcherActivity;
	}
	
	
	public int getLocation() {
		return location;
	}

	public void setLocation(int location) {
		this.location = location;
	}

	public boolean isLandScape() {
		return isLandScape;
	}

	public void setLandScape(boolean isLandScape) {
		this.isLandScape = isLandScape;
	}

	public boolean isDebug() {
		return isTestDebug;
	}

	public void setDebug(boolean isDebug) {
		this.isTestDebug = isDebug;
	}

	
}
