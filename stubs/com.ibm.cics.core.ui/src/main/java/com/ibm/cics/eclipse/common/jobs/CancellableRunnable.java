/* Stand-in for the host platform API (not the real product): long work that a progress monitor
 * can cancel. */
package com.ibm.cics.eclipse.common.jobs;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.eclipse.core.runtime.SubMonitor;

/**
 * Runs {@link #performLongWork()} on its own thread while the caller watches the monitor, so that a
 * cancel is noticed even while the work blocks.
 */
public abstract class CancellableRunnable {

	private static final long POLL_MILLIS = 100;

	protected abstract Object performLongWork() throws Exception;

	/**
	 * Runs the work and reports {@code work} ticks on the monitor when it is done.
	 *
	 * @throws InterruptedException if the monitor was cancelled first (the work thread is interrupted)
	 * @throws Exception what the work threw
	 */
	public void run(SubMonitor monitor, int work) throws Exception {
		FutureTask<Object> task = new FutureTask<>(this::performLongWork);
		Thread thread = new Thread(task, getClass().getName());
		thread.setDaemon(true);
		thread.start();
		while (true) {
			try {
				task.get(POLL_MILLIS, TimeUnit.MILLISECONDS);
				monitor.worked(work);
				return;
			} catch (TimeoutException e) {
				if (monitor.isCanceled()) {
					task.cancel(true);
					throw new InterruptedException();
				}
			} catch (ExecutionException e) {
				throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
			}
		}
	}
}
