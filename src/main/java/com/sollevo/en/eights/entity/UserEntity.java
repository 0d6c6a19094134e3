/*
 * Extends the Bmob user type with four extra fields, each read and written through a plain getter
 * and setter that neither checks nor converts the value.
 */
package com.sollevo.en.eights.entity;

import cn.bmob.v3.BmobUser;

public class UserEntity extends BmobUser {

	private static final long serialVersionUID = 3686432308718650519L;
	private String userKey;// 充值密钥
	private String buyOrder;// 充值订单
	private String appName;// app的名称
	/**
	 * Public as well as wrapped by getVipType; ChapterActivity reads getVipType and skips its
	 * pop-up ad when the value is above 0.
	 */
	public int vipType;// 用户类型，大于0为会员
	
	public String getUserKey() {
		return userKey;
	}
	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}
	public String getBuyOrder() {
		return buyOrder;
	}
	public void setBuyOrder(String buyOrder) {
		this.buyOrder = buyOrder;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public int getVipType() {
		return vipType;
	}
	public void setVipType(int vipType) {
		this.vipType = vipType;
	}
}
