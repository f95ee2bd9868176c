package com.sdk.commplatform.dynamic.android.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.java.http.pay.callback.DirectPayResultCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.UnipayExtResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.Payment;
import com.sdk.commplatform.entry.PaymentState;
import com.sdk.commplatform.entry.QueryPayment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Confirmation page of uniPayExt. Pay sends the direct pay; once the portal has taken it, Done
 * checks the order: paid reports the result (code 0), not yet paid leaves the order to the pay
 * check service and closes the page. A refused direct pay reports the portal's code. Cancel, back
 * or closing without a result report operationEnd alone.
 */
public class UniPayExtPageActivity extends BasicActivity {
	private static final String TAG = "UniPayExtPageActivity";
	/**
	 * When the page opened, and when the player pressed Pay: the confirm-pay timing that the direct
	 * pay's reply reports.
	 */
	public static long comfirmPayBeginTime;
	public static long finishOperTime;
	private static Payment payment;
	private static OperationCallback callback;

	private TextView state;
	private Button confirm;
	/** The portal's answer to the direct pay, once it came. */
	private UnipayExtResultModel result;
	private boolean ended;

	public static void setPayment(Payment pay) {
		payment = pay;
	}

	public static void setNdCommCallback(OperationCallback operationCallback) {
		callback = operationCallback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		comfirmPayBeginTime = System.currentTimeMillis();
		setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.unipayext_page, null));
		((TextView) findViewById(R.id.unipayext_subject)).setText(payment.getSubject());
		((TextView) findViewById(R.id.unipayext_amount)).setText(payment.getAmount() + " " + payment.getCurrency());
		state = (TextView) findViewById(R.id.unipayext_state);
		confirm = (Button) findViewById(R.id.unipayext_confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm.setEnabled(false);
				if (result == null) {
					pay();
				} else {
					checkPaid();
				}
			}
		});
		findViewById(R.id.unipayext_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void pay() {
		finishOperTime = System.currentTimeMillis();
		Commplatform.getInstance().directPay(payment, new DirectPayResultCallback() {
			@Override
			public void directPaySuccess(final UnipayExtResultModel model) {
				Commplatform.getInstance().unipayExtResult = model;
				that.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						result = model;
						state.setText(R.string.unipayext_sent_tip);
						confirm.setText(R.string.unipayext_done);
						confirm.setEnabled(true);
					}
				});
			}

			@Override
			public void directPayFail(final int code) {
				that.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						report("", code);
					}
				});
			}
		});
	}

	private void checkPaid() {
		QueryPayment query = new QueryPayment();
		query.setTradeNo(payment.getTradeNo());
		Commplatform.getInstance().queryPayment(query, that, new CallbackListener<PaymentState>() {
			@Override
			public void callback(int code, PaymentState paymentState) {
				if (code == 0) {
					report(resultText(paymentState), 0);
				} else {
					Logger.d(TAG, "checkPaid: not paid yet, code = " + code);
					Commplatform.getInstance().startPayCheck(payment.getTradeNo(), true);
					finish();
				}
			}
		});
	}

	/** The payment result as PayResult's JSON text (see Commplatform.parsePayResult). */
	private String resultText(PaymentState paid) {
		JSONObject json = new JSONObject();
		try {
			json.put("tradeStatus", paid.getTradeStatus()).put("uin", paid.getUin())
					.put("consumeStreamId", result.consumeStreamId).put("chargeAmount", result.chargeAmount)
					.put("chargeAmountIncVAT", result.chargeAmountIncVAT)
					.put("chargeAmountExclVAT", result.chargeAmountExclVAT).put("currency", payment.getCurrency())
					.put("country", paid.getCountry()).put("share", result.share)
					.put("payChannel", paid.getPayChannel()).put("note", paid.getNote());
		} catch (JSONException e) {
			Logger.e(TAG, "resultText e = " + e.getMessage());
		}
		return json.toString();
	}

	private void report(String payResult, int code) {
		if (callback != null && !ended) {
			callback.operationSuccess(payResult, "", code);
		}
		finish();
	}

	/**
	 * Closes the page; the callback hears operationEnd and operationUnLock, once.
	 */
	@Override
	public void finish() {
		if (!ended) {
			ended = true;
			if (callback != null) {
				callback.operationEnd();
				callback.operationUnLock();
			}
		}
		that.finish();
	}
}
