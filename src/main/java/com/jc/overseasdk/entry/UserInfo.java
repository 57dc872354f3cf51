/*
 * An account name and password pair, fixed at construction, that toJson writes as an object with
 * keys "name" and "password". These are the same keys UserInfoStorage reads back.
 */
package com.jc.overseasdk.entry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地保存的账号和密码
 */
public class UserInfo {

	private String userName;

	private String userPassword;

	public UserInfo(String userName, String userPassword) {
		this.userName = userName;
		this.userPassword = userPassword;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public String toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("name", userName);
			// org.json's put with a null value removes the key instead of storing null, so a null
			// password leaves out the "password" key.
			json.put("password", userPassword);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
