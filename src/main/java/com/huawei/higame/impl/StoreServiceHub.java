/*
 * Manages one shared connection to a store package's service and forwards login and account
 * queries to it. init must supply a Context first. bindSerivce then binds and starts the service,
 * and a two-second timer reports failure to the BindListener if no verified connection arrives. A
 * connection is accepted only after the peer's signing certificate hash is checked, and a
 * disconnect triggers bindSerivce again. Login results return through BindStoreCallBackImpl, which
 * calls the stored LoginListener and then unbinds.
 */
package com.huawei.higame.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.higame.aidl.IStoreService;
import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.utils.AppUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class StoreServiceHub {
	private static final String TAG = "StoreServiceHub";
	/**
	 * An eagerly created instance shared by all callers; its Context stays null until init is
	 * called.
	 */
	private static StoreServiceHub mInstance = new StoreServiceHub();
	private static BindStoreCallBackImpl callbackImpl = new BindStoreCallBackImpl();
	/**
	 * Static and shared by every caller. It is null until a connection from a verified package
	 * arrives, and again once that connection is unbound.
	 */
	static IStoreService mServiceController = null;
	/**
	 * Set only when a verified connection arrives, and cleared on disconnect and by unInit. The
	 * timeout task and unInit both test it.
	 */
	static boolean mIsInited = false;
	/**
	 * Holds the listener from the latest pending bindSerivce call; the connection callback or the
	 * timeout task reports the outcome to it.
	 */
	static BindListener mListener = null;
	Context mContext;
	private LoginListener mLoginListener;
	/**
	 * Holds the pending bind's timeout; it is cancelled when a connection arrives or when the task
	 * runs.
	 */
	Timer twoSecendsTimer;
	private ServiceConnection mServiceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder service) {
			Logger.d(TAG, " -- onServiceConnected --");
			Logger.d(TAG, "ComponentName = " + name.getPackageName());
			boolean valid = StoreServiceHub.this.isValid(StoreServiceHub.this.mContext, name.getPackageName());
			// With a listener set, a valid package marks the hub initialised, stores the wrapped
			// binder and reports success, while an invalid one only reports failure. With no
			// listener, neither branch runs.
			if(valid && StoreServiceHub.mListener != null) {
				StoreServiceHub.mIsInited = true;
				StoreServiceHub.mServiceController = IStoreService.Stub.asInterface(service);
				StoreServiceHub.mListener.bindSuccess();
			} else if(!valid && StoreServiceHub.mListener != null) {
				StoreServiceHub.mListener.bindFailure();
			}

			// Cancelling stops the pending timeout so it cannot report failure after this
			// connection; purge removes the cancelled task from the queue.
			if(StoreServiceHub.this.twoSecendsTimer != null) {
				StoreServiceHub.this.twoSecendsTimer.cancel();
				StoreServiceHub.this.twoSecendsTimer.purge();
			}

		}

		public void onServiceDisconnected(ComponentName name) {
			Logger.d(TAG, " -- onServiceDisconnected --");
			StoreServiceHub.mServiceController = null;
			StoreServiceHub.mIsInited = false;
			// Rebinds with the last listener, which also restarts the two-second timeout.
			StoreServiceHub.this.bindSerivce(StoreServiceHub.mListener);
		}
	};

	public static StoreServiceHub getInstance() {
		if(mInstance.mContext == null) {
			Logger.d(TAG, "Context is null, StoreServiceHub Not initialized!");
		}

		return mInstance;
	}

	public static void init(Context context) {
		Logger.d(TAG, "StoreServiceHub -- init --");
		if(context == null) {
			Logger.d(TAG, "init Context is NULL");
		} else {
			mInstance.mContext = context;
		}
	}

	// Accepts the package only if its first signing certificate's SHA-1 matches a configured hash
	final boolean isValid(Context context, String packageName) {
		boolean result = false;

		try {
			// Without GET_SIGNATURES, signatures is not filled in.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			if(packageInfo != null && packageInfo.signatures != null) {
				// Only signatures[0] is hashed, so a package with several signers is judged by its
				// first.
				String sha1 = AppUtils.sha1hash(packageInfo.signatures[0].toByteArray());
				Logger.d(TAG, "isValid = " + sha1);
				if(sha1 != null && (sha1.equals(SDKChannelConfig.getInstance().getKeyHash()) || sha1.equals(SDKChannelConfig.getInstance().getHWIDKHash()))) {
					result = true;
					Logger.d(TAG, "packageName = " + packageName + " is Valid");
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package name leaves result false, so the connection is rejected.
			Logger.e(TAG, "get PackageInfo failure e = " + e.getMessage());
		}

		return result;
	}

	public void bindSerivce(BindListener listener) {
		Logger.d(TAG, " -- bindSerivce --");
		// When already connected, success is reported at once, without storing the listener or
		// binding again.
		if(mServiceController != null) {
			listener.bindSuccess();
		} else {
			mListener = listener;
			// Reports a bind failure if the service has not connected within two seconds; an earlier
			// pending bind's timer is replaced.
			if(this.twoSecendsTimer != null) {
				this.twoSecendsTimer.cancel();
			}
			this.twoSecendsTimer = new Timer();
			if(this.twoSecendsTimer != null) {
				try {
					this.twoSecendsTimer.schedule(new StoreServiceHub.BindTimeoutTask(), 2000L);
				} catch (IllegalArgumentException e) {
					Logger.d(TAG, "twoSecendsTimer schedule Exception");
				}
			}

			if(this.mContext != null) {
				// The action is the configured store package name plus ".PLATFORMSERVICE", and
				// setPackage limits resolution to that package. The appid extra is read from
				// SDKSharePreference.
				Intent intent = new Intent(SDKChannelConfig.getInstance().getStorePackageName() + ".PLATFORMSERVICE");
				intent.setPackage(SDKChannelConfig.getInstance().getStorePackageName());
				intent.putExtra("appid", SDKSharePreference.getInitAppID(this.mContext));
				// startService keeps the service running independently of this binding.
				this.mContext.bindService(intent, this.mServiceConnection, Context.BIND_AUTO_CREATE);
				this.mContext.startService(intent);
			}

		}
	}

	public String getToken() {
		Logger.d(TAG, "login");
		String result = "";
		if(mServiceController != null) {
			try {
				result = mServiceController.getToken();
			} catch (RemoteException e) {
				Logger.e(TAG, "exception occurs: " + e.getMessage());
			}
		}

		return result;
	}

	public String getUserId() {
		Logger.d(TAG, "login");
		String result = "";
		if(mServiceController != null) {
			try {
				result = mServiceController.getUserId();
			} catch (RemoteException e) {
				Logger.e(TAG, "exception occurs: " + e.getMessage());
			}
		}

		return result;
	}

	public LoginListener getmLoginListener() {
		return this.mLoginListener;
	}

	public int isLogin() {
		Logger.d(TAG, "login");
		// Returns -1 when not connected or when the remote call throws; any other value comes from
		// the service.
		int result = -1;
		if(mServiceController != null) {
			try {
				result = mServiceController.isLogin();
			} catch (RemoteException e) {
				Logger.e(TAG, "exception occurs: " + e.getMessage());
			}
		}

		return result;
	}

	public void login(LoginListener listener) {
		Logger.d(TAG, "login");
		// The listener is stored before the connection check, so it is replaced even when no
		// request is sent.
		this.mLoginListener = listener;
		if(mServiceController == null) {
			Logger.d(TAG, "mServiceController is null");
		} else {
			try {
				// The reply comes later through callbackImpl, which reads mLoginListener at that
				// time.
				mServiceController.login(callbackImpl);
			} catch (RemoteException e) {
				Logger.e(TAG, "exception occurs: " + e.getMessage());
			}
		}

	}

	public void setmLoginListener(LoginListener mLoginListener) {
		this.mLoginListener = mLoginListener;
	}

	public void stopService() {
		Logger.d(TAG, " -- stopService --");
		// Unbinds first, then stops the service that bindSerivce also started, using the same
		// action and package.
		this.unBindSerivce();
		Intent intent = new Intent(SDKChannelConfig.getInstance().getStorePackageName() + ".PLATFORMSERVICE");
		intent.setPackage(SDKChannelConfig.getInstance().getStorePackageName());
		boolean stopResult = this.mContext.stopService(intent);
		Logger.d(TAG, " -- stopService result: --" + stopResult);
	}

	public void unBindSerivce() {
		Logger.d(TAG, " -- unBindSerivce --");
		// Releases the connection only while it is held: releasing it twice would throw.
		if(mServiceController != null) {
			this.mContext.unbindService(this.mServiceConnection);
			// Cleared here because an explicit unbind does not call onServiceDisconnected;
			// mIsInited is left unchanged.
			mServiceController = null;
		}
	}

	public void unInit() {
		Logger.d(TAG, " -- unInit -- ");
		// Stops the service only if a verified connection was made; the flag is cleared either
		// way.
		if(mIsInited) {
			this.stopService();
		}

		mIsInited = false;
	}

	protected class BindTimeoutTask extends TimerTask {
		public void run() {
			Logger.d(TAG, "twoSecendsTimeTask");
			// Reports failure only if no verified connection has set mIsInited by the time two
			// seconds have passed.
			if(!StoreServiceHub.mIsInited && StoreServiceHub.mListener != null) {
				StoreServiceHub.mListener.bindFailure();
			}

			if(StoreServiceHub.this.twoSecendsTimer != null) {
				StoreServiceHub.this.twoSecendsTimer.cancel();
				StoreServiceHub.this.twoSecendsTimer.purge();
			}

		}
	}
}
