package com.jc.overseasdk.api;

/**
 * Outcome callbacks for SDK operations. Where a result code is documented, 0 means success.
 * chargeOnFinish alone separates failure (1) from cancel (2).
 */
public interface JCSdkCallBack {

	/**
	 * 登陆结果回调接口
	 * 
	 * @param message
	 *            结果信息 如果是对象则是json格式的字符串，message里包含user_id,token等信息，具体如下：
	 * 
	 * <pre>
	 *     登陆之成功时返回的信息有:
	 *     user_id 用户id
	 *     message，登陆结果信息
	 *     session_id，登陆成功的session号，接入bi需要，作用不详解
	 *     user_name，用户名
	 *     phone，电话，如果不存在则不返回
	 *     email，邮箱，如果不存在则不返回
	 *     flag，标识用户是否通过验证 0未验证 不存在返回 
	 *     result，0认为成功，其他非零失败，result不为0时返回的信息为{"result":n}
	 * </pre>
	 * 
	 * @param result
	 *            结果码 0成功，其他失败
	 */
	void loginOnFinish(String message, int result);

	/**
	 * 初始化结果回调接口
	 * 
	 * @param message
	 *            结果信息
	 * @param result
	 *            结果码 0成功，其他失败
	 */
	void initOnFinish(String message, int result);

	/**
	 * 充值结果回调接口
	 * 
	 * @param message
	 *            结果信息
	 * @param result
	 *            结果码 0成功，1失败, 2取消
	 */
	void chargeOnFinish(String message, int result);

	/**
	 * 注销结果回调接口
	 * 
	 * @param message
	 *            结果信息
	 * @param result
	 *            结果码 0成功，其他失败
	 */
	void logoutOnFinish(String message, int result);

	/**
	 * 结束游戏界面结果回调接口
	 * 
	 * @param message
	 *            结果信息
	 */
	void exitViewOnFinish(String message, int result);

	/**
	 * 重新登录结果回调接口
	 * 
	 * @param message
	 *            结果信息 如果是对象则是json格式的字符串，message里包含user_id,token等信息，具体如下：
	 * 
	 * <pre>
	 *     登陆之成功时返回的信息有:
	 *     user_id 用户id
	 *     message，登陆结果信息
	 *     session_id，登陆成功的session号，接入bi需要，作用不详解
	 *     user_name，用户名
	 *     phone，电话，如果不存在则不返回
	 *     email，邮箱，如果不存在则不返回
	 *     flag，标识用户是否通过验证 0未验证 不存在返回 
	 *     result，0认为成功，其他非零失败，result不为0时返回的信息为{"result":n}
	 * </pre>
	 * 
	 * @param result
	 *            结果码 0成功，其他失败
	 */
	public void ReloginOnFinish(String message, int result);

	/**
	 * The only callback without a result code, so the message string is its whole outcome.
	 */
	public void SpecialOnFinish(String message);
}
