/*
 * Lazily created process-wide singleton holding the Google sign-in key, billing key and
 * support-page address in public fields. Readers see whatever the last write stored and must use
 * getInstance to reach the same object.
 */
package com.jc.overseasdk.entry.config;

/**
 * init时传入的Google相关配置
 */
public class GoogleConfig {

	private static GoogleConfig instance;

	/**
	 * Google登录的server client id
	 */
	public String googleLoginKey;

	/**
	 * Google支付的公钥
	 */
	public String googlePayKey;

	/**
	 * 客服页面地址
	 */
	public String serviceUrl;

	private GoogleConfig() {
	}

	public static GoogleConfig getInstance() {
		if (instance == null) {
			instance = new GoogleConfig();
		}
		return instance;
	}
}
