package com.ibm.cics.explorer.tables.ui;

import com.ibm.cics.explorer.tables.ui.ContentDescriber.IStatusProvider;
import com.ibm.cics.explorer.tables.ui.ContentDescriber.IStatusProviderManager;
import com.ibm.cics.explorer.tables.ui.internal.TableViewContentProviderModelMessage;
import com.ibm.cics.explorer.tables.ui.internal.TableViewContentProviderPriorityMessage;
import com.ibm.cics.explorer.tables.ui.internal.TableViewContentProviderUserMessage;

import java.util.Stack;

/**
 * Caching implementation of {@linkplain ContentDescriber.IStatusProviderManager}. This will ensure that
 * {@linkplain TableViewContentProviderPriorityMessage} and {@linkplain TableViewContentProviderUserMessage} are displayed on top of
 * {@linkplain TableViewContentProviderModelMessage} when a table is being both loaded and refreshed.  
 *
 */
public class CachingStatusProviderManager implements IStatusProviderManager {

	/**
	 * The top of the stack is the provider shown. A model message can only sit at the bottom,
	 * because adding one clears the stack.
	 */
	private Stack<IStatusProvider> statusCache = new Stack<>();
	
	@Override
	public void setStatus(IStatusProvider provider) {
		// A user message is dropped entirely while a priority message is showing.
		if (provider instanceof TableViewContentProviderUserMessage && getStatusProvider() instanceof TableViewContentProviderPriorityMessage) {
			return;
		}
		
		if (shouldClearStack(provider)){
			statusCache.clear();
		}
		else if (shouldPop(provider)){
			statusCache.pop();
		}
		statusCache.push(provider);
	}

	@Override
	public IStatusProvider getStatusProvider() {
		return statusCache.isEmpty() ? null : statusCache.peek();
	}

	private boolean shouldClearStack(IStatusProvider provider) {
		if (provider instanceof TableViewContentProviderModelMessage){
			return true;
		}
		return false;
	}

	/**
	 * Decides whether the new provider replaces the top instead of stacking on it. A user message
	 * stacks on a model message, and a priority message stacks on a user message. Any other
	 * provider replaces a non-empty top.
	 */
	private boolean shouldPop(IStatusProvider provider) {
		// if it is a user message then we should pop but not if the top of the stack is a model message
		if (provider instanceof TableViewContentProviderUserMessage && getStatusProvider() instanceof TableViewContentProviderModelMessage) {
			return false;
		}
		
		// if it is a priority message then we should pop but not if the top of the stack is a user message
		if (provider instanceof TableViewContentProviderPriorityMessage && getStatusProvider() instanceof TableViewContentProviderUserMessage) {
			return false;
		}
		
		return !statusCache.isEmpty();
	}

	
	@Override
	public void finishedWithStatus() {
		// Never removes the last entry, so the bottom provider stays displayed until a model
		// message replaces it.
		if (statusCache.size() < 2) return;
		statusCache.pop();
	}

}
