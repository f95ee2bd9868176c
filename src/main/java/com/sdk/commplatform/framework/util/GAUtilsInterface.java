package com.sdk.commplatform.framework.util;

import android.content.Context;

/**
 * GA 相关调用接口
 */
public interface GAUtilsInterface {

	void InitGA(Context context, String trackId);
}
