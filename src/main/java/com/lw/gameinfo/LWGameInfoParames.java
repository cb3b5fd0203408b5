/*
 * Holds the channel, game and server ids passed to SDK init. Each field starts as an empty string,
 * so a getter returns "" until its setter runs, or null if null was set.
 */
package com.lw.gameinfo;

/**
 * @ClassName: LWGameInfoParames 
 * @Description: 游戏相关信息 
 *
 */
public class LWGameInfoParames {

	/**渠道厂商id */
	private String cpId = "" ;
	/**游戏ID */
	private String gameId = "" ;
	/**区服ID */
	private String  serverId= "" ;
	

	public String getCpId() {
		return cpId;
	}

	public String getGameId() {
		return gameId;
	}

	public String getServerId() {
		return serverId;
	}

	public void setCpId(String cpId) {
		this.cpId = cpId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
}
