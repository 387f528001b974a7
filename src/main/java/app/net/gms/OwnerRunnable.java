/*
 * Records the current thread on its BackgroundTask, then runs that task's doWork.
 */
package app.net.gms;

final class OwnerRunnable implements Runnable {

	final BackgroundTask owner;

	OwnerRunnable(BackgroundTask owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		BackgroundTask.setRunningThread(owner, Thread.currentThread());
		owner.doWork();
	}
}
