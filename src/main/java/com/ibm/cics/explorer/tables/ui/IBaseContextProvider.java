package com.ibm.cics.explorer.tables.ui;

import com.ibm.cics.common.util.StaleableEventListener;
import com.ibm.cics.sm.comm.IContext;

/**
 * Encapsulates the base context for other contexts to be built on.
 * <p>
 * It is expected that the base context is mostly static in comparison to other contexts
 * as each refresh is costly.
 * <p>
 * The public methods of this class should make use of common minimum elements that all contexts share
 * (it is for this same reason that there are 2 levels of contexts).
 * <p>
 * 
 *
 */
public interface IBaseContextProvider {
	
	/**
	 * Listener type bound to ContextChangedEvent, so registrations carry the event type.
	 */
	public abstract class Listener extends StaleableEventListener<ContextChangedEvent> {}
	
	/**
	 * Immutable pairing of a context with its description, both fixed at construction.
	 */
	public class ContextChangedEvent {
		private final IContext context;
		private final String description;

		public ContextChangedEvent(final IContext context, final String description) {
			this.context = context;
			this.description = description;
		}
		
		public IContext getContext() {
			return context;
		}

		public String getDescription() {
			return description;
		}

	}
	
	/**
	 * This will be the combined lowest level RA and WUI scopes, ie. at the resource level.
	 * A minimum context is expected to be returned after construction of this class.<p>
	 * Initially, the WUI scope is coerced to its resource level equivalent.<p>
	 * This will be done regardless of there being any qualifiers in either scopes.
	 * <p> 
	 * As resource names are unreliable (are re-usable) they are not returned from this context.
	 * @return may not be null
	 * @throws RuntimeException if the combination returns zero non-resource level scopes (or no scopes at all) eg. NCD.
	 */
	public IContext getContext();

	/**
	 * @return minimum description of the resource to identify that is defined by the resource level scope elements.
	 */
	public String getDescription();

	/**
	 * The listener receives ContextChangedEvent instances carrying a context and its description.
	 */
	void addListener(Listener listener);
	
	void dispose();
}
