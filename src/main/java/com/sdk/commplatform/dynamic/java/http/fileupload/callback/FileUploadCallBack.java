/*
 * Reports a file upload's outcome: the file URL on success, or an integer error code on failure.
 */
package com.sdk.commplatform.dynamic.java.http.fileupload.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

public interface FileUploadCallBack extends IRequestCallBack {

	void fileUploadSuccess(String fileUrl);
	
	void fileUploadFailed(int errorCode);

}
