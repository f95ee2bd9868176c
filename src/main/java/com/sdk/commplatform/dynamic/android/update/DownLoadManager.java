package com.sdk.commplatform.dynamic.android.update;

import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.Vector;

public class DownLoadManager {
	private static DownLoadManager instance = new DownLoadManager();
	/**
	 * No more than this many workers are started. Extra tasks wait in the queue.
	 */
	private int maxThreads = 3;
	private Vector tasks = null;
	private static final int WAIT_TIMEOUT_MS = 30000;
	private static final String TAG = "DownLoadManager";

	private int activeThreads = 0;
	private int waitingThreads = 0;

	/**
	 * 创建下载管理的实例
	 */
	public DownLoadManager() {
		tasks = new Vector(4, 4);
	}

	public static DownLoadManager getinstance() {
		return instance;
	}

	public synchronized void addTask(DownLoadTask mNetTask) {
		tasks.addElement(mNetTask);
		startThreadOrNotify();
	}

	private void startThreadOrNotify() {
		// A waiting or full pool takes the new task from the queue. notifyAll wakes waiters before
		// their 30 s timeout; the callers, addTask and removeThread, hold the manager's lock.
		if (waitingThreads > 0 || activeThreads >= maxThreads) {
			notifyAll();
		} else {
			DownLoadThread mNetThread = new DownLoadThread(this);
			activeThreads++;
			mNetThread.start();
		}
	}

	/**
	 * 从任务队列中删除某一任务并取消它
	 * 
	 * @param mNetTask
	 *            要删除的任务
	 */
	public synchronized void removeTask(DownLoadTask mNetTask) {
		// A queued task never reaches a worker, and a running one ends its transfer; the worker
		// itself goes on, so the count of workers stays.
		tasks.removeElement(mNetTask);
		mNetTask.cancel = true;

	}

	public synchronized void removeThread(DownLoadThread mNetThread) {
		tasks.removeElement(mNetThread.task);
		mNetThread.task.cancel = true;
		activeThreads--;
		startThreadOrNotify();

	}

	/**
	 * 取出下一个任务，队列为空时等待一段时间，仍无任务则返回null
	 * 
	 */
	public DownLoadTask threadWaitTask() {
		DownLoadTask task = null;
		// Past the limit, the calling worker gets null, stops being counted and exits.
		if (activeThreads <= maxThreads) {
			// addTask, removeTask and removeThread hold this lock too, so the counts change under one lock.
			synchronized (this) {
				if (tasks.size() > 0) {
					task = (DownLoadTask) tasks.firstElement();
					tasks.removeElementAt(0);
				} else {
					try {
						waitingThreads++;
						boolean timeout = false;
						// The body runs once, so the wait ends on notify or after at most 30 s.
						while (!timeout) {
							timeout = true;
							wait(WAIT_TIMEOUT_MS);
						}
					} catch (InterruptedException e) {
						Logger.e(TAG, "e = ", e);
					}
					waitingThreads--;
					if (tasks.size() > 0) {
						task = (DownLoadTask) tasks.firstElement();
						tasks.removeElementAt(0);
					} else {
						// With no task after waiting, the caller will exit, so it is no longer
						// counted.
						activeThreads--;
					}
				}
			}
		} else {
			synchronized (this) {
				activeThreads--;
			}
		}
		return task;
	}
}
