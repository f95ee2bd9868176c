package com.sdk.commplatform.dynamic.java.http.fileupload;

import android.content.Context;

import com.sdk.commplatform.dynamic.java.http.fileupload.callback.FileUploadCallBack;

/**
 * 文件上传适配接口
 */
public interface IFileUploadAdapter {
    /**
     * 文件上传方法
     *  @param context        上下文对象
     *
     * @param filePath       本地存储文件的路径
     * @param fileUploadCallBack 上传回调
     */
    public void fileUpload(Context context, String filePath, FileUploadCallBack fileUploadCallBack);
}
