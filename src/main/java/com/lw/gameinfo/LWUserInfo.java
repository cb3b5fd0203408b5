/*
 * Holds the logged-in user id, the current role id and name, and a forum session id. All fields
 * start as empty strings. LWSaveDataInfo.getLwUserInfo creates one on first access, so callers
 * share that instance.
 */
package com.lw.gameinfo;

/**
 * @ClassName: LWUserInfo 
 * @Description: 用户相关信息 
 *
 */
public class LWUserInfo {
	
	/**当前登录的用户Id*/
	private String userId = "";
	/**角色id*/
	private String  roleId = "";
	/**角色名*/
	private String  roleName = "";
	/**论坛SID*/
	private String froumSid = "";
	public String getFroumSid() {
		return froumSid;
	}
	public String getRoleId() {
		return roleId;
	}
	public String getRoleName() {
		return roleName;
	}
	public String getUserId() {
		return userId;
	}
	public void setFroumSid(String froumSid) {
		this.froumSid = froumSid;
	}
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
 
}
