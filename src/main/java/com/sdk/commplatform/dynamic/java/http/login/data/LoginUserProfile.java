/*
 * Holds a user's profile values as public string fields that callers read and write directly;
 * every field starts as an empty string, so an unset value reads as "" rather than null.
 */
package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * 用户接口model原始数据
 */
public class LoginUserProfile {

	/**
	 * 手机号码
	 */
	public String msisdn = "";
	/**
	 * 用户昵称
	 */
	public String nickName = "";
	/**
	 * 电子邮箱
	 */
	public String email = "";
	/**
	 * 用户头像
	 */
	public String portrait = "";
	/**
	 * 用户性别
	 */
	public String gender = "";
	/**
	 * 用户生日
	 */
	public String birthday = "";
	/**
	 * 用户是否vip
	 */
	public String isVIP = "";
	/**
	 * vip订购后的用户类型定义
	 */
	public String vipType = "";
	/**
	 * 计费是否支持 输入密码
	 */
	public String payWithImpsword = "";

	public String vipPackageName = "";

	public String vipPackageId = "";

}
