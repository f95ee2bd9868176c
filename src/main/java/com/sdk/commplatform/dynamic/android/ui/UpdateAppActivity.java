/*
 * Shows an available update and drives its download. setUpdate must run before the screen starts,
 * since onCreate reads the static info. Confirm builds a DownloadService for the patch when a
 * patch URL exists, otherwise for the full package. Its progress messages arrive on
 * downloadHandler on the main thread, and a hash error re-enables confirm for another try. Cancel,
 * by button or back, stops any download, notifies whichever callbacks were set and clears the
 * statics.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.update.updateapp.DownloadService;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.http.login.data.UpdateUiInfo;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * 应用更新界面：显示新版本信息；确认后下载整包或补丁并安装，取消时交给打开它的流程
 */
public class UpdateAppActivity extends BasicActivity {
	private static final String TAG = "UpdateAppActivity";
	/**
	 * Static so the caller can set it before launch; cancel clears it.
	 */
	private static UpdateUiInfo updateUiInfo;
	private static UpdateToSdkCallback updateCallback;
	private static ForceUpgradeCallback forceUpgradeCallback;

	private TextView progressText;
	private Button confirmButton;
	private DownloadService downloadService;

	/**
	 * Sets what the next screen shows and whom its cancel tells: the init flow (mandatory update
	 * cancelled, or an optional one), a pending forced upgrade, or nobody (a check from settings).
	 */
	public static void setUpdate(UpdateUiInfo info, UpdateToSdkCallback callback, ForceUpgradeCallback forceCallback) {
		updateUiInfo = info;
		updateCallback = callback;
		forceUpgradeCallback = forceCallback;
	}

	/**
	 * Bound to the main looper, so messages posted from any thread update the views on the UI
	 * thread.
	 */
	private final Handler downloadHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			Logger.d(TAG, "download message " + msg.what);
			switch (msg.what) {
			case DownloadService.DOWNLOAD_PROCESS:
				// msg.obj must be an Integer, the progress value put into the format string.
				progressText.setText(dynamicContext.getString(R.string.update_downloading, (Integer) msg.obj));
				break;
			case DownloadService.DOWNLOAD_COMPLETE:
			case DownloadService.DOWNLOAD_PATCH_COMPLETE:
				progressText.setText(R.string.update_verifying);
				break;
			case DownloadService.DOWNLOAD_AND_INSTALL:
				progressText.setText(R.string.update_installing);
				break;
			case DownloadService.DOWNLOAD_PATCH_SUCCESS_HASH_ERROR:
			case DownloadService.DOWNLOAD_WHOLE_SUCCESS_HASH_ERROR:
				progressText.setText(R.string.update_hash_error);
				// Dropping the service lets cancel skip stopDownload, and the next tap builds a
				// fresh one.
				downloadService = null;
				confirmButton.setEnabled(true);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Captured as a final local so the click listener keeps using the info onCreate showed.
		final UpdateUiInfo info = updateUiInfo;
		setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_update, null));
		((TextView) findViewById(R.id.tv_update_title)).setText(dynamicContext.getString(R.string.update_title,
				info.getVerCode()));
		// A non-empty patch URL selects the patch, so both the shown size and the download use
		// patchSize; otherwise appSize.
		final boolean patch = !StringUtil.isEmpty(info.getPatchURL());
		// The size is shown divided by 1024, so 3145728 shows as 3072; integer division drops any
		// remainder.
		final long size = patch ? info.getPatchSize() : info.getAppSize();
		((TextView) findViewById(R.id.tv_update_size)).setText(dynamicContext.getString(R.string.update_size,
				size / 1024));
		findViewById(R.id.tv_update_mandatory).setVisibility(info.getMandatoryUpdate() == 1 ? View.VISIBLE : View.GONE);
		progressText = (TextView) findViewById(R.id.tv_update_progress);
		confirmButton = (Button) findViewById(R.id.btn_update_confirm);
		confirmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmButton.setEnabled(false);
				// Each tap builds a new service; the button stays disabled until a hash error
				// re-enables it.
				downloadService = new DownloadService(info.getUrl(), info.getPatchURL(), (int) size, that,
						downloadHandler, patch);
				downloadService.startDownload();
			}
		});
		findViewById(R.id.btn_update_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
	}

	@Override
	public void onBackPressed() {
		cancel();
	}

	/**
	 * Stops a running download, hands on to the flow that opened the screen and closes it.
	 */
	final void cancel() {
		// Null before confirm or after a hash error, so nothing is stopped then.
		if (downloadService != null) {
			downloadService.stopDownload();
		}
		if (updateCallback != null) {
			// Read before the statics are cleared below: mandatory 1 goes to
			// mandatoryUpdateCanCel, anything else to the tip cancel with the current
			// connectivity.
			if (updateUiInfo.getMandatoryUpdate() == 1) {
				updateCallback.mandatoryUpdateCanCel();
			} else {
				updateCallback.tipsUpdateCanCel(PlatformTools.isInternetConnected(that));
			}
		}
		// Independent of updateCallback: both fire if both were set.
		if (forceUpgradeCallback != null) {
			forceUpgradeCallback.onCancel();
		}
		// Clearing the statics means the next launch needs a fresh setUpdate.
		setUpdate(null, null, null);
		that.finish();
	}
}
