/*
 * Confirms a premium package subscription and reports its outcome once. Callers set the static
 * result, model, callback and ConfirmType before the page starts, because onCreate reads them to
 * fill the prompt. OK disables itself and calls confirm, which either resubmits the order or sends
 * the SMS and then queries the transaction. Every answer reaches Result.done, which reports
 * success or failure on the UI thread. The reported flag makes the first of done or finish the
 * only report, so a later close adds no cancel.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.sms.ISendSmsStatusCallBack;
import com.sdk.commplatform.dynamic.android.sms.SmsSender;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetTransactionStateCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.SubPremiumPkgCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.data.SubPremiumPkgModel;
import com.sdk.commplatform.dynamic.java.http.pkg.data.SubPremiumPkgResult;
import com.sdk.commplatform.dynamic.java.impl.CommPlatformImpl;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * 增值包订购确认页。ConfirmType 1：确认后把短信指令发往accessCode，再按transactionId查询订购结果；
 * ConfirmType 2：确认后再次提交订购。结果交给setCallback设置的回调：success、failure，关闭则cancel
 */
public class SubPremiumPkgConfirmActivity extends BasicActivity {
	private static final String TAG = "SubPremiumPkgConfirmActivity";
	/**
	 * Chooses the flow: 1 is the SMS path; any other value resubmits the order.
	 */
	public static int ConfirmType;
	private static SubPremiumPkgResult subPremiumPkgResult;
	private static SubPremiumPkgModel subPremiumPkgModel;
	private static SubPremiumPkgConfirmCallback callback;
	/**
	 * Set on the first report, so cancel goes out only when no success or failure went out before
	 * it.
	 */
	private boolean reported;

	public static void setSubPremiumPkgResult(SubPremiumPkgResult result) {
		subPremiumPkgResult = result;
	}

	public static void setSubPremiumPkgModel(SubPremiumPkgModel model) {
		subPremiumPkgModel = model;
	}

	public static void setCallback(SubPremiumPkgConfirmCallback confirmCallback) {
		callback = confirmCallback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		that.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.subpremiumpkg_confirm, null));
		TextView desc = (TextView) findViewById(R.id.subpkg_confirm_desc);
		final View ok = findViewById(R.id.subpkg_confirm_ok);
		// Precondition: type 1 needs subPremiumPkgResult with its sms; other types need
		// subPremiumPkgModel.
		if (ConfirmType == 1) {
			desc.setText(dynamicContext.getString(R.string.subpkg_confirm_sms, subPremiumPkgResult.sms.accessCode));
		} else {
			desc.setText(dynamicContext.getString(R.string.subpkg_confirm_tip, subPremiumPkgModel.productID));
		}
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled before confirm so a second tap cannot start a second request or SMS;
				// done always closes the page, so it is not re-enabled.
				ok.setEnabled(false);
				confirm();
			}
		});
		findViewById(R.id.subpkg_confirm_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void confirm() {
		// One Result serves both paths; it implements both callback interfaces, so either path
		// ends in done.
		final Result result = new Result();
		if (ConfirmType != 1) {
			CommPlatformImpl.getInstance().subPremiumPkgRequest(subPremiumPkgModel, result);
			return;
		}
		// The content goes to accessCode; only once sending succeeds is the transaction queried by
		// transactionId.
		SmsSender.send(that, subPremiumPkgResult.sms.accessCode, subPremiumPkgResult.sms.content,
				new ISendSmsStatusCallBack() {
					@Override
					public void sendSmsStatusSuccess() {
						CommPlatformImpl.getInstance().getTransactionStates(subPremiumPkgResult.sms.transactionId, result);
					}

					@Override
					public void sendSmsStatusFailed() {
						// A failed send reports failure without any query.
						result.done(false);
					}
				});
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Closing the page without a result is a cancel.
	 */
	@Override
	public void finish() {
		// Cancels only if nothing was reported yet; for example, back after a success sends
		// nothing more.
		if (!reported) {
			reported = true;
			if (callback != null) {
				callback.cancel();
			}
		}
		that.finish();
	}

	/**
	 * The portal's answer to the confirmed subscription, handed to the main thread.
	 */
	class Result implements SubPremiumPkgCallback, GetTransactionStateCallback {
		/**
		 * Every outcome funnels here; the report runs on the UI thread, where finish also sets
		 * reported, so the two checks cannot both pass.
		 */
		void done(final boolean success) {
			Logger.d(TAG, "confirm result success = " + success);
			that.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!reported) {
						reported = true;
						if (callback != null) {
							if (success) {
								callback.success();
							} else {
								callback.failure();
							}
						}
					}
					that.finish();
				}
			});
		}

		public void subPremiumPkgSuccess(SubPremiumPkgResult result) {
			done(true);
		}

		public void subPremiumPkgFailure(int resultCode, SubPremiumPkgResult result) {
			done(false);
		}

		public void getTransactionStateSuccess(SubPremiumPkgResult result) {
			done(true);
		}

		public void getTransactionStateFailure(int resultCode, SubPremiumPkgResult result) {
			done(false);
		}

		/**
		 * A cancelled request counts as failure, not cancel: the callback hears failure().
		 */
		public void onCanceled(Object tag) {
			done(false);
		}

		public boolean onCommonInterfaceError(Object tag, int code, String message) {
			done(false);
			return true;
		}

		public void onConnectError(Object tag, int code) {
			done(false);
		}

		public void onHttpError(Object tag, int code) {
			done(false);
		}

		public void onRequestTimeout(Object tag) {
			done(false);
		}
	}
}
