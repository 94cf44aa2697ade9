/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.common.util;

/** A listener that can be made stale: a stale listener gets no more events. */
public abstract class StaleableEventListener<E> {
	private boolean stale;

	public abstract void event(E event);

	public synchronized void makeStale() {
		stale = true;
	}

	public synchronized boolean isStale() {
		return stale;
	}
}
