/*
 * Process-wide holder for the charge in progress: a lazily created singleton with public fields,
 * so every writer and reader must go through getInstance to share one object.
 */
package com.jc.overseasdk.api;

import com.jc.overseasdk.entry.JCSdkChargeInfo;

/**
 * 当前充值的信息，charge时写入，支付通知时读取
 */
public class ApiConfig {

	private static ApiConfig instance;

	public String orderId;

	/**
	 * 当前充值参数，含区服和角色信息
	 */
	public JCSdkChargeInfo chargeInfo;

	/**
	 * 随购买一起交给商店的游戏回调信息
	 */
	public String developerPayload;

	private ApiConfig() {
	}

	public static ApiConfig getInstance() {
		if (instance == null) {
			instance = new ApiConfig();
		}
		return instance;
	}
}
