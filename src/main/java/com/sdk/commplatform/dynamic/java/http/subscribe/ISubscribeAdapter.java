/*
 * Marker type that SubscribeAdapter implements; it declares no methods.
 */
package com.sdk.commplatform.dynamic.java.http.subscribe;

public interface ISubscribeAdapter {
}
