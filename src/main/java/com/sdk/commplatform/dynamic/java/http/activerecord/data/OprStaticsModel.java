/*
 * Holds one operation-statistics entry. toString prints every field except updateTime, which
 * ActiveRecordModel.toXML also leaves out.
 */
package com.sdk.commplatform.dynamic.java.http.activerecord.data;

public class OprStaticsModel {
	//用户行为类型
	public String oprID;
	//返回码  
	public String resultCode;
	//时延
	public long delay;
	//操作总数
	public int count;
	//更新时间
	public String updateTime;
	
	@Override
	public String toString() {
		return "OprStaticsModel [oprID=" + oprID + ", resultCode="
				+ resultCode + ", delay=" + delay + ", count=" + count + "]";
	}

}
