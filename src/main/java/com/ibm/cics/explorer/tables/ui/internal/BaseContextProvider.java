package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.common.util.EventManager;
import com.ibm.cics.explorer.tables.ui.IBaseContextProvider;
import com.ibm.cics.sm.comm.IContext;

/**
 * Base implementation of the context provider
 */
public abstract class BaseContextProvider implements IBaseContextProvider {
	
	final static String COPYRIGHT = "Licensed Materials - Property of Example Vendor 0000-X00 (c) Copyright Example Vendor Corp. 2013, 2015 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";
	
	protected final EventManager<ContextChangedEvent> eventManager = new EventManager<ContextChangedEvent>();
	
	/**
	 * Holds the most recent context and description so the getters can answer without a listener.
	 * It stays null after the no-argument constructor until the first notifyContextChanged call.
	 */
	private ContextChangedEvent lastEvent;
	
	public BaseContextProvider(){
		//Nothing to do
	}
	
	/**
	 * Context Provider
	 * 
	 * @param context initial context
	 * @param workingAreaDescription description of working area
	 */
	public BaseContextProvider(IContext context, String workingAreaDescription){
		// The initial event is stored only. It is not sent to listeners.
		lastEvent = new ContextChangedEvent(context, workingAreaDescription);
	}
	
	@Override
	public void addListener(Listener listener) {
		eventManager.addListener(listener);
	}

	@Override
	public void dispose() {
		eventManager.dispose();
	}
	
	/**
	 * Notify listeners of context & working area change
	 * 
	 * @param context new context
	 * @param workingAreaDescription description of working area
	 */
	protected final void notifyContextChanged(IContext context, String workingAreaDescription){
		// lastEvent is replaced before listeners are notified, so a listener calling getContext or
		// getDescription sees the new values.
		lastEvent = new ContextChangedEvent(context, workingAreaDescription);
		eventManager.notifyListeners(lastEvent);
	}

	@Override
	public IContext getContext() {
		// Returns null if no context has been set yet. getDescription below does the same.
		return lastEvent != null ? lastEvent.getContext() : null;
	}

	@Override
	public String getDescription() {
		return lastEvent != null ? lastEvent.getDescription() : null;
	}

}
