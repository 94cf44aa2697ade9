/*
 * Wraps another context provider and passes on both its context and its description. It listens to
 * the wrapped provider and reports each change to its own listeners as a ContextChangedEvent.
 * While the decorating flag is set, both getters pass the wrapped values through the subclass's
 * decorate and return the matching half of its result; otherwise they return the wrapped values
 * unchanged. dispose also disposes the wrapped provider, so this wrapper owns it.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.common.util.EventManager;
import com.ibm.cics.explorer.tables.ui.IBaseContextProvider;
import com.ibm.cics.sm.comm.IContext;

/**
 * 
 * An  {@link IBaseContextProvider}which decorates an {@link IBaseContextProvider} that it listens to. 
 *
 */
public abstract class DecoratingContextProvider implements IBaseContextProvider {

	static final String COPYRIGHT = "Licensed Materials - Property of Example Company 5655-Y04 (c) Copyright Example Company 2015 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Company."; //$NON-NLS-1$
	
	private final EventManager<ContextChangedEvent> eventManager = new EventManager<ContextChangedEvent>();
	
	private IBaseContextProvider decoratedContextProvider;

	private Listener listener;

	private boolean decorating;

	public DecoratingContextProvider(IBaseContextProvider decoratedContextProvider) {
		this.decoratedContextProvider = decoratedContextProvider;
		// The incoming event's content is ignored. The values are re-read through this provider's
		// getters, so listeners receive decorated values whenever decorating is on.
		listener = new Listener() {
			@Override
			public void event(ContextChangedEvent event) {
				notifyContextChanged(getContext(), getDescription());
			}			
		};
		decoratedContextProvider.addListener(listener);
	}
	
	/**
	 * 
	 * {@inheritDoc} - defer to {@link EventManager} to implement add
	 */
	@Override
	public void addListener(Listener listener) {
		eventManager.addListener(listener);
	}

	private final void notifyContextChanged(IContext context, String description) {
			ContextChangedEvent event = new ContextChangedEvent(context, description);
			eventManager.notifyListeners(event);
	}

	protected void setDecorating(boolean decorating){
		this.decorating = decorating;
		// Listeners are notified on every call, even when the flag keeps its old value.
		notifyContextChanged(getContext(), getDescription());
	}
	
	protected abstract ContextChangedEvent decorate(IContext context, String description);
	
	/**
	 * {@inheritDoc} - make current listener stale, dispose the {@link EventManager} and the decorated provider
	 */
	@Override
	public void dispose() {
		// The listener is made stale first, so events from the wrapped provider during disposal
		// are not forwarded to an already disposed event manager.
		listener.makeStale();

		eventManager.dispose();
		
		decoratedContextProvider.dispose();
	}

	@Override
	public IContext getContext() {
		// decorate builds a whole event here just to take its context. getDescription calls it
		// again separately, so decorate runs once per getter call.
		IContext context = decoratedContextProvider.getContext();
		String description = decoratedContextProvider.getDescription();
		if (decorating) {
			return decorate(context, description).getContext();
		} else {
			return context;
		}
	}

	@Override
	public String getDescription() {
		IContext context = decoratedContextProvider.getContext();
		String description = decoratedContextProvider.getDescription();
		if (decorating) {
			return decorate(context, description).getDescription();
		} else {
			return description;
		}
	}

}
