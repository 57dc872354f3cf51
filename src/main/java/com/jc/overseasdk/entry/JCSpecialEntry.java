package com.jc.overseasdk.entry;

import org.json.JSONObject;

/**
 * 分享、点赞、邀请等用户操作后反馈结果的实体类
 *
 */
public class JCSpecialEntry {
	
	//分享标签
	public static final int JOYCRIT_ENVETN_SHARE = 100;
	//点赞标签
	public static final int JOYCRIT_ENVETN_LIKE = 101;
	//邀请好友标签
	public static final int JOYCRIT_ENVETN_INVITE = 102;


	//是否完成
	public  boolean isFinish;	
	//标签
	public int event;
	//渠道id
	public int platformChanleId;
	//处理结果
	public  String message = "";

	/**
	 * Builds the JSON text by hand. isFinish, event and platformChanleId become quoted strings,
	 * and message goes through JSONObject.quote for escaping; for example, true and 100 give
	 * {"isFinish":"true", "event":"100", and so on.
	 */
	@Override
	public String toString() {
		return "{\"isFinish\":\"" + isFinish + "\", "
				+ "\"event\":\"" + event + "\", "
				+ "\"platformChanleId\":\"" + platformChanleId+ "\","
				+ "\"message\" : " + JSONObject.quote(message) + "}";
	}
}
