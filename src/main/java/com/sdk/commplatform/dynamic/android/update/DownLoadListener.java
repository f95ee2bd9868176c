/*
 * Callbacks a download worker reports through, with the codes it passes to onError.
 */
package com.sdk.commplatform.dynamic.android.update;

public interface DownLoadListener {
	final static int ERROR_URL = 10001;
	final static int ERROR_TIME_OUT = 10002;
	final static int ERROR_CREAT_CONNECTION = 10003;
	final static int ERROR_SET_REQUESTHEAD = 10004;
	final static int ERROR_POST_DATA = 1005;
	final static int ERROR_GET_RESPONSE = 1006;
	final static int ERROR_WRITE_DATA = 1007;
	final static int CANCEL_REQUEST_USER=20001;
	final static int CANCEL_REQUEST_WRITE=20002;
	void onStart();

	void onProgress(Object invoker, int nStatus);

	/**
	 * Carries cancellations as well as failures; the CANCEL_ codes sit in the 20000 range.
	 */
	void onError(Object invoker, int nCode, String strErrorMsg);

	void onFinish(Object invoker, byte[] abDatas, int nLength);

	void onPause(Object invoker, int nPos, int nTotal);
}
