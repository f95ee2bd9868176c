/*
 * Lets the user cancel a VIP subscription, either with a password or with an SMS verification
 * code, depending on a mode stored in preferences. onCreate inflates the layout, reads that mode,
 * then calls initViews and bindListeners in that order, because the listeners need the views found
 * first. The confirm button calls doUnSubVip, whose callback either shows the success panel or
 * toasts an error and keeps the dialog open, or closes it as a cancel. The get-code button starts
 * a one-second Timer that posts to handler for a 60-second countdown, and sends the code request.
 * The static callback reports OK, cancel or password error to whoever set it.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.impl.CommPlatformImpl;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class UnSubVipDialogActivity extends BasicActivity {
	
	static String TAG="UnSubVipDialogActivity";
	
	EditText passwordInput;
	LinearLayout confirmLayout;
	
	private LinearLayout verifyCodeLayout;
	
	Button getCodeButton;
	EditText verificationCodeInput;
	private EditText phoneInput;
	
	
	View successDialog;
	/**
	 * Holds the real typed password while the field shows only '*'. Only the mode-1 watcher
	 * changes it, so it stays "" in code mode.
	 */
	String password="";
	/**
	 * Static, so it outlives any single dialog and applies to the next one opened. When null,
	 * nothing is notified.
	 */
	private static UnsubVipCallback callback;
	public static final String PASSWORD_ERROR = "310005";
	/**
	 * Empty means not yet loaded. doUnSubVip reads it from preferences only while empty, but
	 * sendVerificationCode reloads it on every request.
	 */
	private String sessionId = "";
	/**
	 * Set by the success callback; the back key uses it to choose between reporting OK and
	 * reporting cancel.
	 */
	boolean unsubSuccess = false;
	/**
	 * Stays null if the lookup in initViews threw, which is why showLoading and hideLoading check
	 * for null.
	 */
	RelativeLayout loadingLayout = null;
	/**
	 * Read from the code field on confirm in mode 2; stays "" in password mode, yet it is always
	 * sent to unSubVip.
	 */
	String verifyCode="";
	// 1 = password mode, 2 = verification code mode
	int unSubVipModel = 1;
	/**
	 * Reset to 60 on each get-code click and decremented once per handler tick.
	 */
	int countdownSeconds = 60;
	
	/**
	 * Replaces the shared static callback; set it before the dialog opens so the outcome reaches
	 * the caller.
	 */
	public static void setUnsubVipCallback(UnsubVipCallback callback){
		UnSubVipDialogActivity.callback = callback;
	}

	/**
	 * Consumes only the first ACTION_DOWN of the back key. It reports cancel before success and
	 * then finishes. Any other key goes to the default dispatch, and a NullPointerException makes
	 * it report the event as unhandled.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = false;
		try {
			int keyCode = event.getKeyCode();
			int action = event.getAction();
			if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
				if (!unsubSuccess) {
					cancelAndClose();
				}
				if (unsubSuccess) {
					finishWithSuccess();
				}
				
				that.finish();
				return true;
			}
			ret = super.dispatchKeyEvent(event);

		} catch (NullPointerException nupe) {
			ret = false;
		}
		return ret;
	}
	
	/**
	 * Must run on the UI thread; the success callback posts it through runOnUiThread. The tip text
	 * gets the truncated expiry time, or is cleared when that is empty. OK then reports success
	 * and closes.
	 */
	final void showSuccess(String time) {
		successDialog.setVisibility(View.VISIBLE);
		TextView desc = (TextView) findViewById(R.id.unsub_success_desc_tv);
		Button ok = (Button) findViewById(R.id.unsub_success_ok_btn);

		if (StringUtil.isEmpty(truncateToDate(time))) {
			desc.setText("");
		} else {
			desc.setText(String.format(dynamicContext.getResources().getString(R.string.unsub_expiretime_tip), truncateToDate(time)));
		}
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithSuccess();
			}
		});
	}
	
	
	// keeps at most the first 8 characters of the expiry time
	private String truncateToDate(String time) {
		// A null time becomes "", and a longer time is cut to 8 characters, e.g. "ABCDEFGHIJ"
		// gives "ABCDEFGH". A shorter time comes back unchanged.
		if(time == null){
			time = "";
		}else if(time.length() >= 8){
			time = time.substring(0, 8);
		}
		
		return time;
	}
	

	
	private void initViews(){
		successDialog = findViewById(R.id.unsub_success_dialog);
		
		passwordInput = (EditText) findViewById(R.id.inputpassword);
		
		phoneInput = (EditText)findViewById(R.id.phonenumber);
		verifyCodeLayout = (LinearLayout)findViewById(R.id.verifycode);
		verificationCodeInput = (EditText)findViewById(R.id.verificationcode);
		getCodeButton = (Button)findViewById(R.id.getcode);
		
		// Only the value 2 selects code mode; any other stored value falls through to password
		// mode. The phone field appears only when a phone number is stored, and it is prefilled
		// with it.
		if(unSubVipModel == 2){
			passwordInput.setVisibility(View.GONE);
			verifyCodeLayout.setVisibility(View.VISIBLE);
			
			phoneInput.setVisibility(View.GONE);
			Logger.d(TAG, "PhoneNumber = " + SDKSharePreference.getPhoneNumber(that));
			if(!StringUtil.isEmpty(SDKSharePreference.getPhoneNumber(that))){
				phoneInput.setVisibility(View.VISIBLE);
				phoneInput.setText(SDKSharePreference.getPhoneNumber(that));
			}
			
			verificationCodeInput.setVisibility(View.VISIBLE);
			getCodeButton.setVisibility(View.VISIBLE);
		}else{
			passwordInput.setVisibility(View.VISIBLE);
			verifyCodeLayout.setVisibility(View.GONE);
			phoneInput.setVisibility(View.GONE);
			verificationCodeInput.setVisibility(View.GONE);
			getCodeButton.setVisibility(View.GONE);
			// A visible text type rather than a password type, so the masking comes only from the
			// watcher below.
			passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			passwordInput.addTextChangedListener(new TextWatcher() {
				
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				
				// The field only ever shows '*', and the typed text is kept in password. A growing
				// field appends whatever is not '*', and a shrinking field drops the last stored
				// character, whichever one was deleted. For example, with password "ab" and a
				// field of "**", typing c gives "**c", so password becomes "abc" and the field
				// shows "***". A typed space or '*' is not kept and gets no '*' of its own.
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (s != null) {
						// remove '*'
						String partPassword = s.toString().replace("*", "");
						partPassword = partPassword.trim();
						// This guard stops the setText below from looping back through this
						// callback. With password "abc", the masked field "***" leaves
						// partPassword empty and both lengths at 3, so nothing runs again.
						if (!StringUtil.isEmpty(partPassword) || UnSubVipDialogActivity.this.password.length() != s.length()) {
							if (UnSubVipDialogActivity.this.password.length() < s.length()) {
								UnSubVipDialogActivity.this.password += partPassword;
							} else if (UnSubVipDialogActivity.this.password.length() > s.length()) {
								UnSubVipDialogActivity.this.password = UnSubVipDialogActivity.this.password.substring(0, UnSubVipDialogActivity.this.password.length() - 1);
							}
							StringBuffer sb = new StringBuffer();
							// Taking the minimum keeps the mask no longer than the stored text.
							// With password "ab", a typed space gives s = "** " (3 chars), the
							// append adds "", and the field goes back to "**".
							for (int i = 0; i < Math.min(s.length(), UnSubVipDialogActivity.this.password.length()); i++) {
								sb.append("*");
							}
							passwordInput.setText(sb.toString());
							// Puts the caret at the end, because the stored password only grows by
							// appending at its end.
							passwordInput.setSelection(passwordInput.getText().length());
						}
					}
				}
				
				public void afterTextChanged(Editable s) {
				}
			});
		}
		confirmLayout = (LinearLayout) findViewById(R.id.unsubconfirm);
		// On failure loadingLayout stays null and the loading UI is simply skipped.
		try {
			loadingLayout = (RelativeLayout) findViewById(R.id.unsubvip_loading_layout);
		} catch (Exception e) {
			Logger.e(TAG, "unsubvip_loading_layout find exception = ", e);
		}
		
	}
	
	
	private void bindListeners(){
		// Confirm is disabled after a request is sent so it cannot be submitted twice; the
		// doUnSubVip callbacks enable it again. With empty input, only a toast is shown and no
		// request goes out.
		confirmLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.d(TAG, "close");
				if(unSubVipModel == 2){
					verifyCode = verificationCodeInput.getText().toString();
					if (verifyCode != null && verifyCode.length() > 0) {
						showLoading();
						doUnSubVip();
						confirmLayout.setEnabled(false);
					} else {
						that.runOnUiThread(new Runnable() {
							public void run() {
								PlatformTools.showToast(that, Commplatform.getInstance().getSdkResources().getResources().getString(R.string.inputverifycode));
							}
						});
					}
				}else{
					if (password != null && password.length() > 0) {
						showLoading();
						doUnSubVip();
						confirmLayout.setEnabled(false);
					} else {
						that.runOnUiThread(new Runnable() {
							public void run() {
								PlatformTools.showToast(that, Commplatform.getInstance().getSdkResources().getResources().getString(R.string.inputpassword));
							}
						});
					}
				}
				
			}
		});
		
		// The button is disabled for the countdown, so at most one timer runs from here. The code
		// field is cleared before a new code is requested.
		getCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCodeButton.setEnabled(false);
				getCodeButton.setBackgroundResource(R.drawable.list_one_section_pressed);
				countdownSeconds = 60;
				getCodeButton.setText(countdownSeconds + "s");
				verificationCodeInput.setText("");
				timer = new Timer();
				// TimerTask runs on the timer's own thread, so it only sends a message and lets
				// handler change the button. The first tick comes after 1000 ms, then one every
				// 1000 ms.
				timer.schedule(new TimerTask() {
					public void run() {
						handler.sendEmptyMessage(0);
					}
				}, 1000, 1000);
				sendVerificationCode();
			}
		});
	}
	
	/**
	 * Built when the activity object is created, so messages run on that thread's Looper. Counting
	 * from 60, ticks 1–60 show 59s down to 0s, and tick 61 restores the button and cancels the
	 * timer.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Logger.d(TAG, "timeMax = " + countdownSeconds);
			if (countdownSeconds > 0) {
				countdownSeconds--;
				getCodeButton.setEnabled(false);
				getCodeButton.setBackgroundResource(R.drawable.list_one_section_pressed);
				getCodeButton.setText(countdownSeconds + "s");
			} else {
				getCodeButton.setEnabled(true);
				getCodeButton.setBackgroundResource(R.drawable.inputpasswordbg);
				getCodeButton.setText(R.string.getcode);
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
			}
		}
	};

	@Override
	public void finish() {
		super.finish();
	}
	
	
	/**
	 * Shared by every failure path of the code request; it restores the button, stops the
	 * countdown at once and toasts the failure.
	 */
	final void onGetCodeFailed() {
		that.runOnUiThread(new Runnable() {
			public void run() {
				getCodeButton.setEnabled(true);
				getCodeButton.setBackgroundResource(R.drawable.inputpasswordbg);
				getCodeButton.setText(R.string.getcode);
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				PlatformTools.showToast(that, Commplatform.getInstance().getSdkResources().getResources().getString(R.string.getverifycodefail));
			}
		});
	}

	/**
	 * Network callbacks may call this off the UI thread; hideLoading posts its work, and the timer
	 * is cancelled but not set to null.
	 */
	final void cancelAndClose() {
		hideLoading();
		if (timer != null) {
			timer.cancel();
		}
		if(callback != null) {
			callback.onCancel();
		}
		that.finish();
	}
	
	/**
	 * Reports OK before closing and stops any running countdown.
	 */
	final void finishWithSuccess(){
		if(callback != null) {
			callback.onOK();
		}
		if (timer != null) {
			timer.cancel();
		}
		that.finish();
		confirmLayout.setEnabled(true);
	}

	/**
	 * Only notifies and toasts; the dialog stays open for another try, and the caller enables
	 * confirm again.
	 */
	final void onPasswordError() {
		if(callback != null) {
			callback.pwdErr();
		}
		that.runOnUiThread(new Runnable() {
			public void run() {
				PlatformTools.showToast(that, Commplatform.getInstance().getSdkResources().getResources().getString(R.string.unsub_pwderr));
			}
		});
	}

	/**
	 * Sends both password and verifyCode; the one not used by the current mode is still "".
	 */
	final void doUnSubVip() {
		Logger.d(TAG, "do mUnSubVip");
		if(sessionId.equals(""))
			sessionId = SDKSharePreference.getSessionID(that);
		CommPlatformImpl.getInstance().unSubVip(sessionId, password, verifyCode, new com.sdk.commplatform.dynamic.java.http.vip.callback.UnsubVipCallback() {
			
			@Override
			public void unsubVipRepeat() {
				cancelAndClose();
				that.runOnUiThread(new Runnable() {
					public void run() {
						confirmLayout.setEnabled(true);
					}
				});
			}
			
			@Override
          public void unsubVipSuccess(final String expireTime) {
				// Set before the panel is posted, so a back press from then on reports success
				// instead of cancel.
				unsubSuccess = true;
              hideLoading();
              that.runOnUiThread(new Runnable() {
						public void run() {
							showSuccess(expireTime);  
						}
					});
          }
			
			@Override
			public void unsubVipFailed() {
				cancelAndClose();
				that.runOnUiThread(new Runnable() {
					public void run() {
						confirmLayout.setEnabled(true);
					}
				});
			}

			@Override
			public boolean onCommonInterfaceError(Object stub, int errorcode, String message) {
				Logger.d(TAG, "onCommonInterfaceError resultCode = " + errorcode);
				hideLoading();
				// These four codes each show a toast and keep the dialog open for a retry; any
				// other code closes it as a cancel.
				if(errorcode == 310005){
					onPasswordError();
				} else if(errorcode == 9901) {
					that.runOnUiThread(new Runnable() {
						public void run() {
							PlatformTools.showToast(that, Commplatform.getInstance().getSdkResources().getResources().getString(R.string.unsub_notlogin));
						}
					});
				}else if(errorcode == 2705){
					that.runOnUiThread(new Runnable() {
						public void run() {
							PlatformTools.showToast(that, Commplatform.getInstance().getSdkResources().getResources().getString(R.string.unsub_notvip));
						}
					});
				}else if(errorcode == 7204){
					that.runOnUiThread(new Runnable() {
						public void run() {
							PlatformTools.showToast(that, Commplatform.getInstance().getSdkResources().getResources().getString(R.string.errorverifycode));
						}
					});
				}else{
					cancelAndClose();
				}
				
				// Runs for every error code, including after cancelAndClose has already finished
				// the activity.
				that.runOnUiThread(new Runnable() {
					public void run() {
						confirmLayout.setEnabled(true);
					}
				});
				return true;
			}

			@Override
			public void onConnectError(Object stub, int errorcode) {
				cancelAndClose();
				that.runOnUiThread(new Runnable() {
					public void run() {
						confirmLayout.setEnabled(true);
					}
				});
			}
			
			@Override
			public void onRequestTimeout(Object stub) {
				cancelAndClose();
				that.runOnUiThread(new Runnable() {
					public void run() {
						confirmLayout.setEnabled(true);
					}
				});
			}

			@Override
			public void onCanceled(Object stub) {
				cancelAndClose();
				that.runOnUiThread(new Runnable() {
					public void run() {
						confirmLayout.setEnabled(true);
					}
				});
			}

			@Override
			public void onHttpError(Object stub, int httpCode) {
				cancelAndClose();
				that.runOnUiThread(new Runnable() {
					public void run() {
						confirmLayout.setEnabled(true);
					}
				});
			}
		});
	}

	/**
	 * Uses the phone field's text even when that field is hidden, in which case it may be empty.
	 * All failure callbacks go to onGetCodeFailed; success only toasts, and the countdown keeps
	 * running.
	 */
	final void sendVerificationCode() {
		Logger.d(TAG, "do sendVerificationCode");
		
		String phone = phoneInput.getText().toString();
		Logger.d(TAG, "sendVerificationCode mphone = " + phone);
		
		sessionId = SDKSharePreference.getSessionID(that);
		CommPlatformImpl.getInstance().verificationCode(phone, sessionId, "8", new CommonInterfaceListener() {

			@Override
			public void onRequestTimeout(Object stub) {
				onGetCodeFailed();
			}
			
			@Override
			public void onHttpError(Object stub, int httpCode) {
				onGetCodeFailed();
			}
			
			@Override
			public boolean onCommonInterfaceError(Object stub, int errorcode, String message) {
				onGetCodeFailed();
				return true;
			}
			
			@Override
			public void onConnectError(Object stub, int socketError) {
				onGetCodeFailed();
			}
			
			@Override
			public void onCanceled(Object stub) {
				onGetCodeFailed();
			}
			
			@Override
			public void onSuccess() {
				PlatformTools.showToast(that, Commplatform.getInstance().getSdkResources().getResources().getString(R.string.getverifycodesuccessed));
			}
		});
	}


	/**
	 * Sets visibility directly because its only callers are click handlers on the UI thread.
	 */
	final void showLoading() {
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Posted to the UI thread because network callbacks call it.
	 */
	final void hideLoading() {
		that.runOnUiThread(new Runnable() {
			public void run() {
				if (loadingLayout != null) {
					loadingLayout.setVisibility(View.GONE);
				}
			}
		});

	}
	
	
	@Override
	public void onBackPressed() {
		// Any state other than GONE, VISIBLE or INVISIBLE, blocks the default back handling while
		// the success panel is up.
		if (successDialog.getVisibility() == View.GONE) {
			super.onBackPressed();
		}
	}
	
	/**
	 * Created on each get-code click and set to null by the handler or by onGetCodeFailed when the
	 * countdown stops.
	 */
	Timer timer = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		that.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Logger.d(TAG, "onCreate");
		// Inflates through dynamicContext, so setDynamicContext must already have run.
		View modeUnsub = LayoutInflater.from(dynamicContext).inflate(R.layout.unsunvip_dialog, null);
		
		super.setContentView(modeUnsub);
		// The mode is read before initViews because it decides which fields are shown and whether
		// the password watcher is attached.
		unSubVipModel = SDKSharePreference.getUnSubVipModel(that);
		Logger.d(TAG, "unSubVipModel = " + unSubVipModel);
		initViews();
		bindListeners();
	}
	
	@Override
	public void setDynamicContext(Context dynamicContext) {
		Logger.d(TAG, "setDynamicContext");
		this.dynamicContext = dynamicContext;
	}

	@Override
	public void setProxy(Activity proxyActivity, String dexPath) {
		Logger.d(TAG, "setProxy: proxyActivity= " + proxyActivity
			+ ", dexPath= " + dexPath);
		this.mProxyActivity = proxyActivity;
		this.that = this.mProxyActivity;
		this.mDexPath = dexPath;
	}
}
