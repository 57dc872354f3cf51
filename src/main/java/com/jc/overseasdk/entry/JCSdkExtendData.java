/*
 * Mutable holder for the role and server details the game reports. All fields start null and are
 * filled one setter at a time. Only roleId can be read back through a getter.
 */
package com.jc.overseasdk.entry;

/**
 * Role data that the game submits.
 */
public class JCSdkExtendData {
	/**
	 * Every field is a String, level and money included, so callers pass numbers as text.
	 */
	private String roleId;
	private String roleName;
	private String roleLevel;
	private String serverId;
	private String serverName;
	private String userMoney;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setUserMoney(String userMoney) {
		this.userMoney = userMoney;
	}
}
