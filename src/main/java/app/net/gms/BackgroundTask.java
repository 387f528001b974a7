package app.net.gms;

import com.google.android.gms.internal.ads.zl0;

import concurrent.TaskFuture;

/**
 * A helper that runs some work on a background thread.
 */
public abstract class BackgroundTask {
	
	/**
	 * The thread currently executing this task.
	 */
	private volatile Thread runningThread;

	private final Runnable runnable = new OwnerRunnable(this);

	static void setRunningThread(BackgroundTask task, Thread thread) {
		task.runningThread = thread;
	}

	/**
	 * Each call submits the same runnable again and returns a new future for it.
	 */
	public TaskFuture getFuture() {
		return zl0.a.Y(this.runnable);
	}

	/**
	 * Contains the logic that is executed on the background thread.
	 */
	public abstract void doWork();
	
}
