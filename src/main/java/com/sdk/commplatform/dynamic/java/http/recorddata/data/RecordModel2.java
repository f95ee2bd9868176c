/*
 * Mutable string holder for one record; the request models serialize every field except name.
 */
package com.sdk.commplatform.dynamic.java.http.recorddata.data;

public class RecordModel2 {

    public String name;
    public String timeStramp;
    public String networkType;
    public String singleLength;
    public String webviewName;
    public String operationName;
    public String operationPeriod;
    public String operationResult;

}
