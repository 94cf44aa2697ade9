/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.common.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Delivers events to its listeners in the order they were added, dropping stale ones. */
public class EventManager<E> {
	private final List<StaleableEventListener<E>> listeners = new CopyOnWriteArrayList<>();

	public void addListener(StaleableEventListener<E> listener) {
		listeners.add(listener);
	}

	public void removeListener(StaleableEventListener<E> listener) {
		listeners.remove(listener);
	}

	public void notifyListeners(E event) {
		for (StaleableEventListener<E> listener : listeners) {
			if (listener.isStale()) {
				listeners.remove(listener);
			} else {
				listener.event(event);
			}
		}
	}

	public void dispose() {
		listeners.clear();
	}
}
