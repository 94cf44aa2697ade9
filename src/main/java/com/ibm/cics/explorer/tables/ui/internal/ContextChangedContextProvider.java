package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.explorer.tables.ui.IBaseContextProvider;
import com.ibm.cics.sm.comm.IContext;

/**
 * Decorator that delegates to another context provider to obtain initial values but will apply notifications on a new context or
 * description as provided by the underlying context provider
 */
public class ContextChangedContextProvider
	extends BaseContextProvider {

	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. (c) Copyright Example Corp. 2015 All Rights Reserved.";

	private IBaseContextProvider originalContextProvider;
	private Listener listener;
	
	/**
	 * Construct a context provider that proxies the supplied context provider
	 *  
	 * @param decoratedContextProvider The context provider to delegate values to
	 */
	public ContextChangedContextProvider(IBaseContextProvider decoratedContextProvider) {
		// Initial context and description are copied from the decorated provider here. Later
		// values arrive only through its events.
		super(decoratedContextProvider.getContext(), decoratedContextProvider.getDescription());
		originalContextProvider = decoratedContextProvider;
		listener = new Listener() {
			@Override
			public void event(ContextChangedEvent event) {
				notifyIfContextHasChanged(event.getContext(), event.getDescription());
			}
		};
		originalContextProvider.addListener(listener);
	}
	
	/**
	 * Notify listeners if the supplied context differs to the context provider held within this class
	 * @param context externally derived context
	 * @param description a description relating to the context obtained from an external source
	 */
	public void notifyIfContextHasChanged(IContext context, String description) {
		// Listeners are notified only when the context or the description differs from the current
		// one.
		if (eitherChanged(context, description)) {			
			notifyContextChanged(context, description);
		}
	}

	/**
	 * Does either the changed context or the changed description differ?
	 */
	private boolean eitherChanged(IContext newContext, String newDescription) {
		return isANewContext(newContext) || isANewDescription(newDescription);
	}
	

	private boolean isANewContext(IContext newContext) {
		IContext context = getContext();
		// Two nulls count as unchanged, and null against non-null counts as changed either way.
		// Contexts of different classes count as changed without calling equals, so equals only
		// compares same-class contexts.
		if (newContext == null) {
			// new context is null
			// if existing context is null, then nothing has changed
			if (context != null) {
				return true;
			} {
				return false;
			}
		} else {
			// new context is not null
			if (context == null) {
				return true;
			} else if (!newContext.getClass().equals(context.getClass())) {
				// new context is different class
				return true;
			} else {
				// new context has the same class
				return !newContext.equals(context);
			}
		}
	}

	private boolean isANewDescription(String newDesc) {
		// the description is new if it differs from the current one, null included
		String currentDesc = getDescription();
		// For example, null against null is unchanged, null against "A" is changed, and "A"
		// against "A" is unchanged.
		return newDesc == null ? currentDesc != null : !newDesc.equals(currentDesc);
	}

	@Override
	public void dispose() {
		super.dispose();
		// This provider owns the decorated one and disposes it along with itself.
		originalContextProvider.dispose();
	}

}
