package com.sdk.commplatform.example;

import android.app.Activity;
import android.os.Bundle;

import com.sdk.commplatform.OnInitCompleteListener;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.entry.AppInfo;

/**
 * The example game's Activity: it does what a game does with the SDK and no more. It inits the SDK
 * with its app id and key, and prints what init answers.
 */
public class ExampleGameActivity extends Activity {
	/** The flag init answered (0 done, 1 refused or cancelled, 2 failed), or null while it runs */
	public volatile Integer initFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppInfo info = new AppInfo();
		info.setAppId(1001);
		info.setAppKey("example-key");
		System.out.println("game: init app " + info.getAppId());
		Commplatform.getInstance().init(this, info, new OnInitCompleteListener() {
			@Override
			public void finishInitProcess(int flag) {
				initFlag = flag;
				System.out.println("game: init finished with " + flag);
			}
		});
	}
}
