/*
 * Holds the fields of a premium package subscription request. The constructor sets every field to
 * an empty string, so a new instance has no null fields until a caller assigns one.
 */
package com.sdk.commplatform.dynamic.java.http.pkg.data;

public class SubPremiumPkgModel {
    public String token;
    public String msisdn;
    public String productID;
    public String channelType;
    public String channelString;
    public String channelParam;
    public String activityString;
    public String blacklistPolicy;

    public SubPremiumPkgModel() {
        this.token = "";
        this.msisdn = "";
        this.productID = "";
        this.channelType = "";
        this.channelString = "";
        this.channelParam = "";
        this.activityString = "";
        this.blacklistPolicy = "";
    }
}
