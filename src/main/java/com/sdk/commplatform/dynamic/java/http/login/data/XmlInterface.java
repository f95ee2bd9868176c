/*
 * Lets a model render itself as an XML string through one method.
 */
package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * xml解析
 */
public interface XmlInterface {
	public String toXML();
}
