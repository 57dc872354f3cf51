/*
 * Wraps a list of UserInfo objects and joins their toJson output.
 */
package com.jc.overseasdk.entry;

import java.util.ArrayList;

public class UserInfoList {

	private ArrayList userInfos = new ArrayList();

	public UserInfoList() {
		
	}
	
	public UserInfoList(ArrayList users) {
		// Stores the caller's list itself, not a copy.
		userInfos = users;
	}
	
	public ArrayList getUserInfos() {
		return userInfos;
	}

	public void setUserInfos(ArrayList userInfos) {
		this.userInfos = userInfos;
	}
	
	public String toJson() {
		// An empty list gives null. Entries A and B give {list:[A,B]}, built from each element's
		// toJson. An element that is not a UserInfo throws ClassCastException.
		StringBuffer jsonStr = new StringBuffer();
		if (this.userInfos.size() > 0) {
			jsonStr.append("{list:[");
			for (int i = 0; i < this.userInfos.size(); i++) {
				if (i != this.userInfos.size() - 1) {
					jsonStr.append(((UserInfo)this.userInfos.get(i)).toJson()).append(",");					
				} else {
					jsonStr.append(((UserInfo)this.userInfos.get(i)).toJson());
				}
			}
			jsonStr.append("]}");
		} else {
			return null;
		}
		return jsonStr.toString();
	}
}
