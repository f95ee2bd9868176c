/*
 * Empty marker interface that UserManagerAdapter implements.
 */
package com.sdk.commplatform.dynamic.java.http.usermanager;

public interface IUserManagerAdapter
{
}
