/*
 * Carries one payment request (amount, merchant order id, server, role and pass-through text) and
 * can be flattened into an Android Parcel. writeToParcel and CREATOR handle the seven fields in
 * one fixed order, so a field added to one must be added at the same position in the other.
 * ChannelJingYunPlatform fills the amount in fen (yuan × 100) before passing the object to LWPay.
 * Only orderId has no default, so it stays null unless set; serverId starts as "1".
 */
package com.lw.gameinfo;

import android.os.Parcel;

/**
	@ClassName: LWPayInfo 
	@Description: 支付信息 
	
 */
public class LWPayInfo  implements android.os.Parcelable{
	/**支付金额 */
	private int  amount ;
	/**商户订单号 */
	private String orderId;
	/**区服Id */
	private String serverId = "1" ;
	/**角色Id */
	private String  roleId = "" ;
	/**角色名 */
	private String  roleName	 = "" ;
	/**角色等级 */
	private String  grade = "" ;
	/**透传信息*/
	private String  customInfo = "" ;	
	public int getAmount() {
		return amount;
	}
	public String getCustomInfo() {
		return customInfo;
	}
	public String getGrade() {
		return grade;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getRoleId() {
		return roleId;
	}
	public String getRoleName() {
		return roleName;
	}
	public String getServerId() {
		return serverId;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The write order here is amount, orderId, serverId, roleId, roleName, grade, customInfo;
		// createFromParcel must read in this same order or values land in the wrong fields.
		out.writeInt(amount);
		out.writeString(orderId);
		out.writeString(serverId);
		out.writeString(roleId);
		out.writeString(roleName);
		out.writeString(grade);
		out.writeString(customInfo);
	}
	
	
    /**
     * Raw (untyped) Creator that Android uses to rebuild LWPayInfo objects and arrays from a
     * Parcel.
     */
    public static final android.os.Parcelable.Creator CREATOR = new android.os.Parcelable.Creator() {  
        
        @Override  
        public LWPayInfo createFromParcel(Parcel in) {  
        	// Starts from the default field values, then overwrites all seven fields through the
        	// setters. A null string that was written comes back as null.
        	LWPayInfo lwPayInfo = new LWPayInfo();  
        	lwPayInfo.setAmount(in.readInt());
        	lwPayInfo.setOrderId(in.readString());
        	lwPayInfo.setServerId(in.readString());
        	lwPayInfo.setRoleId(in.readString());
        	lwPayInfo.setRoleName(in.readString());
        	lwPayInfo.setGrade(in.readString());
        	lwPayInfo.setCustomInfo(in.readString());
            return lwPayInfo;  
        }  
           
        @Override  
        public LWPayInfo[] newArray(int size) {  
            return new LWPayInfo[size];  
        }  
    };
}
