package com.sdk.commplatform.dynamic.java.http.login.data;

import java.util.Vector;

/**
 * 检查版本结果
 */
public class CheckVersionResultModel {

	/** 版本文件列表 */
	public Vector<AppFile> appFile = new Vector<AppFile>();
}
