/*
 * Shows a screen, inflated from dynamicContext's resources, saying the app is already current; its
 * OK button only closes it.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;

import com.sdk.commplatform.dynamic.R;

/**
 * 检查更新时已是最新版本的提示界面
 */
public class NoUpdateActivity extends BasicActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_no_update, null));
		findViewById(R.id.btn_no_update_ok).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				that.finish();
			}
		});
	}
}
