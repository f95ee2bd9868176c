package com.sdk.commplatform.dynamic.android.update;

import java.util.Hashtable;

public class DownLoadTask {
	protected Hashtable httpHeader;

	/** 要下载的文件地址 */
	protected String url;
	protected String data;
	/** 下载到手机的地址 */
	protected String filePath;
	/**
	 * Read by the worker between buffers. Set when the task is removed.
	 */
	protected volatile boolean cancel;
	/** 断点续传的标志 */
	public volatile boolean pause;
	/**
	 * Bytes already in the file. Writing resumes at this offset.
	 */
	protected long currentSize = 0;
	/**
	 * 0 or less means unknown. It is then filled from Content-Length, which may be -1.
	 */
	protected int totalSize = 0;

	/** 下载的线程类 */
	public DownLoadThread thread;

	protected DownLoadListener listener;

	protected Object invoker;

	/**
	 * 下载文件
	 * 
	 * @param strURL
	 *            下载地址
	 * @param mNetTaskListener
	 *            监听器
	 * @param filepath
	 *            保存地址
	 * @param nStartPos
	 *            已下载的大小
	 * @param nSize
	 *            文件总大小
	 */
	public DownLoadTask(String strURL, DownLoadListener mNetTaskListener,
			String filepath, int nStartPos, int nSize, Object invoker) {
		listener = mNetTaskListener;
		url = unescapeUrl(strURL);
		filePath = filepath;
		this.invoker = invoker;
		currentSize = nStartPos;
		totalSize = nSize;
	}

	/**
	 * 带附加数据的下载任务
	 */
	public DownLoadTask(String strURL, DownLoadListener listener, String data,
			String filepath, int nSize, Object invoker) {
		this.listener = listener;
		this.url = unescapeUrl(strURL);
		this.data = data;
		this.filePath = filepath;
		this.invoker = invoker;
		this.totalSize = nSize;
	}

	/**
	 * Reverses XML escaping: "x=1&amp;y=2" becomes "x=1&y=2". &amp; goes first, so "&amp;lt;" ends
	 * as "<". Null is returned as null.
	 */
	private static String unescapeUrl(String url) {
		if (null != url) {
			return url.replaceAll("&amp;", "&").replaceAll("&lt;", "<").replaceAll("&gt;", ">")
			.replaceAll("&quot;", "\"").replaceAll("&apos;", "'");
		}

		return url;
	}

	public void addHttpHeader(String key, String value) {
		if (httpHeader == null) {
			httpHeader = new Hashtable();
		}
		httpHeader.put(key, value);
	}

	public String getUrl() {
		return url;
	}

	public String getfilePath() {
		return filePath;
	}
}
