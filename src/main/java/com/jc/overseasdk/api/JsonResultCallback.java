package com.jc.overseasdk.api;

/**
 * Receives a single JSON string; parsing it is left to the implementer.
 */
public interface JsonResultCallback {
	/**
	 * 返回json格式的数据
	 * @param message
	 */
	void onResult(String message);
}
