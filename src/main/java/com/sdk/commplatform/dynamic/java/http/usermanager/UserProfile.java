/*
 * Holds user fields read from a query-user reply; the int VIP fields stay 0 when absent.
 */
package com.sdk.commplatform.dynamic.java.http.usermanager;

public class UserProfile
{
    public String accountName;
    
    public String uid;
    
    public String nickName;
    
    public String portrait;
    
    public int vipStatus;
    
    public int vipType;
    
    public String vipPkgName;
    
    public String pkgId;
}
