/*
 * Plain holder for one saved account: account name, stored password text, game id, last game name
 * and last login time. Every field starts as null, and the setters store values as given.
 */
package com.lw.gameinfo;

/**
 * @ClassName: LWAccountInfo 
 * @Description: 账号相关信息 
 *
 */
public class LWAccountInfo {
	/**账号*/
	private String account;
	/**密码*/
	private String aesPwd;
	/**游戏Id*/
	private String gameId;
	/**上次登陆的游戏名称*/
	private String gameName;
	/**上次登陆的时间*/
	private String lastLoginTime;
	public String getAccount() {
		return account;
	}
	/**
	 * Returns the password string exactly as it was set; this class does no encryption or
	 * decryption itself.
	 */
	public String getAesPwd() {
		return aesPwd;
	}
	public String getGameId() {
		return gameId;
	}
	public String getGameName() {
		return gameName;
	}
	public String getLastLoginTime() {
		return lastLoginTime;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public void setAesPwd(String aesPwd) {
		this.aesPwd = aesPwd;
	}
	public void setGameId(String gameId) {
		this.gameId = gameId;
	}
	public void setGameName(String gameName) {
		this.gameName = gameName;
	}
	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}
	
	
	
	
}
