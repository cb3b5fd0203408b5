package com.lw.gameinfo;

/**
 * @ClassName: LWSDKInfo
 * @Description: 保存SDK相关信息
 * 
 */
public class LWSDKInfo {
	/** 用于存储登录的session */
	private String sid = "";
	/** 应用密钥 */
	private String appSecret = "";
	/** 应用key */
	private String appKey = "";
	/** 秘钥 */
	private String privateKey = "";
	/** QQ群 描述 */
	private String qqDes = "";
	/** QQ号码 */
	private String qqNum = "";
	/** QQ key值 */
	private String qqKey = "";
	/** 平台网关url */
	private String gwUrl = "";
	/** 公告图片地址 */
	private String exitImgUrl = "";
	/** 公告图片点击地址 */
	private String exitImgClickUrl = "";
	/** 是否有其他第三方SDK */
	private boolean otherSDK = false;

	public String getAppKey() {
		return appKey;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public String getExitImgClickUrl() {
		return exitImgClickUrl;
	}

	public String getExitImgUrl() {
		return exitImgUrl;
	}

	public String getGwUrl() {
		return gwUrl;
	}

	public String getPrivateKey() {
		return privateKey;
	}

	/**
	 * The QQ accessors use an upper-case "QQ" prefix, so under JavaBeans naming their property
	 * names are QQDes, QQKey and QQNum, not the field names.
	 */
	public String getQQDes() {
		return qqDes;
	}

	public String getQQKey() {
		return qqKey;
	}

	public String getQQNum() {
		return qqNum;
	}

	public String getSid() {
		return sid;
	}

	/**
	 * The boolean flag uses an is- accessor. It defaults to false until setOtherSDK is called.
	 */
	public boolean isOtherSDK() {
		return otherSDK;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}

	public void setExitImgClickUrl(String exitImgClickUrl) {
		this.exitImgClickUrl = exitImgClickUrl;
	}

	public void setExitImgUrl(String exitImgUrl) {
		this.exitImgUrl = exitImgUrl;
	}

	public void setGwUrl(String gwUrl) {
		this.gwUrl = gwUrl;
	}

	public void setOtherSDK(boolean otherSDK) {
		this.otherSDK = otherSDK;
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

	public void setQQDes(String qqDes) {
		this.qqDes = qqDes;
	}

	public void setQQKey(String qqKey) {
		this.qqKey = qqKey;
	}

	public void setQQNum(String qqNum) {
		this.qqNum = qqNum;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

}
