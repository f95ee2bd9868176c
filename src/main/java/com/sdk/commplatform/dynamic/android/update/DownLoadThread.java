/*
 * A worker thread that takes queued DownLoadTasks from its DownLoadManager one at a time and
 * streams each URL into its file, resuming from currentSize. run loops on threadWaitTask and ends
 * when the manager hands back null, then drops its task and manager references. Each transfer
 * reports start, progress, finish, pause, cancel or error to the task's listener. The task's
 * volatile cancel and pause flags are checked between 4 KB reads, so other threads can stop a
 * transfer.
 */
package com.sdk.commplatform.dynamic.android.update;

import com.sdk.commplatform.dynamic.android.utils.FileUtils;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadThread extends Thread {
	private static final String TAG = "DownLoadThread";
	private static final int BUFFER_SIZE = 1024 * 4;
	protected DownLoadTask task;
	protected boolean cancel = false;
	protected boolean isOperatorEnd = false;
	protected boolean destroy = false;
	private DownLoadManager manager;
	/**
	 * Cleared only when the manager has no task for this worker, which ends run.
	 */
	private boolean running = true;


	public DownLoadThread(DownLoadManager manager) {
		this.manager = manager;
	}

	private static final int TIMEOUT_MS = 30000;

	private void downloadTask(DownLoadTask task) {
		InputStream inStream = null;
		byte[] buffer = new byte[BUFFER_SIZE];
		RandomAccessFile raFile = null;
		File file = null;
		HttpURLConnection httpconn = null;
		// This failure reports onError without any onStart before it.
		if (task.filePath == null || task.url == null) {
			task.listener.onError(task.invoker, DownLoadListener.ERROR_POST_DATA, "filePath is null");
			return;
		}
		file = new File(task.filePath);
		task.listener.onStart();
		try {
			if (!file.exists()) {
				// A parent folder that cannot be made ends the task with ERROR_WRITE_DATA; a
				// failed createNewFile is only logged, since RandomAccessFile below creates a
				// missing file anyway.
				File parent = file.getParentFile();
				if (null != parent &&
					!parent.exists()) {
					boolean parentCreated = parent.mkdirs();
					if (!parentCreated) {
						task.listener.onError(task.invoker, DownLoadListener.ERROR_WRITE_DATA, "create file error");
						return;
					}
				}
				if (!file.createNewFile()) {
					Logger.d(TAG, "file.createNewFile() fail");
				}
			}

			URL url = new URL(task.url);
			httpconn = (HttpURLConnection) url.openConnection();
			httpconn.setConnectTimeout(TIMEOUT_MS);
			httpconn.setReadTimeout(TIMEOUT_MS);
			// Headers, including Range for a resumed task, must be set before getResponseCode
			// sends the request.
			this.setRequestHeaders(task, httpconn);
			int resultCode = httpconn.getResponseCode();
			// Any other status goes to the catch block and is reported as ERROR_POST_DATA.
			if (resultCode != 200 && resultCode != 206) {
				throw new IOException("resultCode error");
			}
			// A 200 answer carries the whole file even where a range was asked for, so it is
			// written from the start.
			if (resultCode == 200) {
				task.currentSize = 0;
			}
			inStream = httpconn.getInputStream();
			// Content-Length is -1 when unknown. totalSize then stays non-positive, so no progress
			// is sent and only end of stream finishes. A 206 answer's length counts only the bytes
			// after currentSize.
			if (task.totalSize <= 0) {
				int length = httpconn.getContentLength();
				// For currentSize 1000 and a 206 length of 4000, totalSize becomes 5000; after a
				// 200, currentSize is 0 and totalSize is just the length.
				task.totalSize = length > 0 ? (int) task.currentSize + length : length;
			}
			File f = new File(task.filePath);
			// "rwd" writes each buffer through to storage. Seeking to currentSize keeps earlier
			// bytes; what an earlier, longer file held past them is cut off.
			raFile = new RandomAccessFile(f, "rwd");
			raFile.setLength(task.currentSize);
			raFile.seek(task.currentSize);
			int nread;
			while (true) {
				if (task.cancel) {
					task.listener.onError(task.invoker, DownLoadListener.CANCEL_REQUEST_USER, "cancel");
					break;
				}

				if (task.pause) {
					task.listener.onPause(task.invoker, (int) task.currentSize, task.totalSize);
					break;
				}

				// Blocks up to the 30 s read timeout; a timeout throws and ends as
				// ERROR_POST_DATA.
				nread = inStream.read(buffer);
				if (nread == -1) {
					// onFinish and onProgress get the task itself as invoker, while onError and
					// onPause get task.invoker.
					task.listener.onFinish(task, null, (int) task.currentSize);
					break;
				}
				raFile.write(buffer, 0, nread);
				task.currentSize += nread;

				// With a known total, finishing does not wait for end of stream.
				if (task.currentSize>0&&task.currentSize == task.totalSize) {
					task.listener.onFinish(task, null, (int) task.currentSize);
					break;
				}

				if (task.totalSize > 0) {
					// Integer percentage: 2500 of 5000 bytes gives 50; the long product keeps
					// large sizes from overflowing int.
					int nStatus = (int) (task.currentSize * 100 / task.totalSize);
					task.listener.onProgress(task, nStatus);
				}
			}
			raFile.close();
		} catch (IOException e) {
			// Every IOException, including timeouts and a malformed URL, is reported with the same
			// ERROR_POST_DATA code.
			Logger.e(TAG, "e = " + e.getMessage());
			task.listener.onError(task.invoker, DownLoadListener.ERROR_POST_DATA, "Exception");
		} finally {
			// Runs on every exit from the try, including the early return after onStart.
			if (null != httpconn) {
				httpconn.disconnect();
			}
			FileUtils.closeStream(inStream);
			FileUtils.closeStream(raFile);
		}
	}

	private void setRequestHeaders(DownLoadTask task, HttpURLConnection httpconn) {
		httpconn.setRequestProperty("Accept", "*/*");
		httpconn.setRequestProperty("Content-Type", "text/xml");
		String chnl = HttpHeadConfig.getChannel();
		// The channel value from HttpHeadConfig goes in a custom header on every request.
		httpconn.setRequestProperty("x-hw-chnl", chnl);
		// For currentSize 1000 and totalSize 5000, this asks for "bytes=1000-5000"; with the total
		// unknown, for "bytes=1000-".
		if (task.currentSize > 0) {
			httpconn.addRequestProperty("Range", "bytes=" + task.currentSize
					+ "-" + (task.totalSize > 0 ? String.valueOf(task.totalSize) : ""));
		}
	}

	/**
	 * After this, manager is null, so the worker cannot take tasks again.
	 */
	public void destory() {
		this.task = null;
		this.manager = null;
	}

	@Override
	public void run() {
		// The manager already counted this worker down when it returned null, so the thread simply
		// stops.
		while (running) {
			// Blocks up to 30 s waiting for a queued task.
			task = manager.threadWaitTask();
			if (task != null) {
				downloadTask(task);
			} else {
				running = false;
				this.destory();
			}
		}
	}

}
