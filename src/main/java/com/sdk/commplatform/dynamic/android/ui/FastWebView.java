/*
 * Plain WebView subclass that adds nothing; its (Context, AttributeSet) constructor lets a layout
 * inflate it.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 预加载页面用的WebView，由布局webviewloadservice创建
 */
public class FastWebView extends WebView {

	public FastWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
