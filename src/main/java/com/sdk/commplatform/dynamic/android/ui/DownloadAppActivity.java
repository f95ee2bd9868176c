/*
 * Runs a download-then-install flow inside a host activity. onCreate registers installReceiver and
 * queues a DownLoadTask that writes into store.apk in the cache directory; onFinish copies that
 * file into a PackageInstaller session and commits it with a PendingIntent that broadcasts
 * INSTALL_ACTION back to installReceiver. Every outcome path ends in report, which unregisters the
 * receiver, calls the callback if one is set and closes the host. Listener calls that touch views
 * or report are moved to the main thread with runOnUiThread.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ProgressBar;

import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.SDKSettings;
import com.sdk.commplatform.dynamic.android.update.DownLoadListener;
import com.sdk.commplatform.dynamic.android.update.DownLoadManager;
import com.sdk.commplatform.dynamic.android.update.DownLoadTask;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Downloads the store client from the "store.download.url" setting, hands it to the system's
 * package installer, and reports the outcome to the DownloadAppCallback set with setNdCommCallback:
 * success once the installer has installed it, failure on a download or install error or when the
 * screen is closed first.
 */
public class DownloadAppActivity extends BasicActivity implements DownLoadListener {
	private static final String TAG = "DownloadAppActivity";
	private static final String INSTALL_ACTION = "com.sdk.commplatform.dynamic.STORE_INSTALLED";
	/**
	 * Static, so it is set before the host creates the screen; when null, report only closes the
	 * screen.
	 */
	private static DownloadAppCallback callback;

	private ProgressBar progress;
	private File apk;
	/**
	 * Set by the first report; later reports from the installer, an error, back or finish do
	 * nothing, so the callback hears one outcome.
	 */
	private boolean reported;
	private final BroadcastReceiver installReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without a status counts as STATUS_FAILURE.
			int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
			Logger.d(TAG, "install status = " + status);
			// Pending user action is no outcome: the installer's confirmation screen is started
			// from the host and a later broadcast carries the final status.
			if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
				Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
				if (confirm != null) {
					that.startActivity(confirm);
				}
				return;
			}
			// Every status other than STATUS_SUCCESS reports failure.
			report(status == PackageInstaller.STATUS_SUCCESS);
		}
	};

	public static void setNdCommCallback(DownloadAppCallback downloadAppCallback) {
		callback = downloadAppCallback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_download_app, null));
		progress = (ProgressBar) findViewById(R.id.download_app_progress);
		IntentFilter filter = new IntentFilter(INSTALL_ACTION);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			that.registerReceiver(installReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			that.registerReceiver(installReceiver, filter);
		}
		// onFinish reads the download back from this same file.
		apk = new File(that.getCacheDir(), "store.apk");
		DownLoadManager.getinstance().addTask(new DownLoadTask(SDKSettings.get("store.download.url"), this,
				apk.getPath(), 0, 0, this));
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onProgress(Object invoker, final int percent) {
		that.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progress.setProgress(percent);
			}
		});
	}

	@Override
	public void onError(Object invoker, int code, String message) {
		Logger.e(TAG, "download error " + code + " " + message);
		reportOnUiThread(false);
	}

	@Override
	public void onPause(Object invoker, int pos, int total) {
	}

	/**
	 * Writes the downloaded file into an installer session; the installer's answer arrives at
	 * installReceiver.
	 */
	@Override
	public void onFinish(Object invoker, byte[] data, int length) {
		PackageInstaller installer = that.getPackageManager().getPackageInstaller();
		try {
			int id = installer.createSession(new PackageInstaller.SessionParams(
					PackageInstaller.SessionParams.MODE_FULL_INSTALL));
			PackageInstaller.Session session = installer.openSession(id);
			InputStream in = new FileInputStream(apk);
			try {
				OutputStream out = session.openWrite("store.apk", 0, apk.length());
				byte[] buffer = new byte[8192];
				for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
					out.write(buffer, 0, n);
				}
				// fsync flushes the written bytes to disk before commit.
				session.fsync(out);
				out.close();
			} finally {
				in.close();
			}
			Intent status = new Intent(INSTALL_ACTION).setPackage(that.getPackageName());
			// The installer adds status extras to this intent, so from Android 12 on, where a
			// mutability flag is required, it must be FLAG_MUTABLE; the session id as request code
			// gives each session its own PendingIntent.
			int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
			session.commit(PendingIntent.getBroadcast(that, id, status, flags).getIntentSender());
			session.close();
		} catch (IOException e) {
			Logger.e(TAG, "install error " + e.getMessage());
			reportOnUiThread(false);
		}
	}

	private void reportOnUiThread(final boolean success) {
		that.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				report(success);
			}
		});
	}

	private void report(boolean success) {
		if (reported) {
			return;
		}
		reported = true;
		try {
			that.unregisterReceiver(installReceiver);
		} catch (IllegalArgumentException e) {
			Logger.d(TAG, "receiver was not registered");
		}
		if (callback != null) {
			if (success) {
				callback.downloadAndInstallAppSuccess();
			} else {
				callback.downloadOrInstallAppFail();
			}
		}
		that.finish();
	}

	/**
	 * Any other close counts as failure unless an outcome was already reported; report calls
	 * that.finish directly, so this does not recurse.
	 */
	@Override
	public void finish() {
		report(false);
	}

	/**
	 * Back reports failure rather than just closing as BasicActivity does.
	 */
	@Override
	public void onBackPressed() {
		report(false);
	}
}
