/*
 * Tracks the first element of the latest structured selection and broadcasts it, with its source
 * part, to navigation listeners. Selections come from the workbench selection service and from the
 * selection providers of parts registered with addNavigator. The service listener ignores
 * registered parts; their selections arrive through their own providers instead. Both paths go
 * through notifySelectionChanged, which stores the object and source before calling listeners. A
 * page part listener drops parts from the registered list when they close.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IWorkbenchPart;

/**
 * An implementation of INavigationProvider which uses the current platform
 * selection as the current object.
 * 
 * To apply it, pass in a selection service with a call to setSelectionService
 * and register navigators using addNavigator.
 */
public class PlatformSelectionProvider implements INavigationProvider {
	final static String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5655-Y04 (c) Copyright Example Corp. 2013, 2021 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	private ISelectionService selectionService;
	/**
	 * A copy-on-write list lets a listener add or remove listeners while notifySelectionChanged is
	 * iterating.
	 */
	private final List<INavigationProvider.INavigationListener> listeners = new CopyOnWriteArrayList<INavigationProvider.INavigationListener>();
	/**
	 * Holds the parts taken from each navigator's site; the service listener checks it to skip
	 * registered parts.
	 */
	private List<IWorkbenchPart> registeredNavigators = new ArrayList<IWorkbenchPart>();

	private final ISelectionListener selectionListener = new ISelectionListener() {

		public void selectionChanged(IWorkbenchPart part, ISelection incomingSelection) {
			// Non-structured selections are dropped, and selectedObject keeps its previous value.
			if (incomingSelection instanceof IStructuredSelection && !registeredNavigators.contains(part)) {
				// An empty structured selection reports null as its first element, so listeners
				// can receive null.
				notifySelectionChanged(part, ((IStructuredSelection) incomingSelection).getFirstElement());
			}
		}

	};

	private Object selectedObject;

	private IWorkbenchPart activeNavigator;

	/**
	 * Both fields are set before any listener runs, so a listener calling getSelectedObject or
	 * getActiveNavigator sees the new values.
	 */
	private synchronized void notifySelectionChanged(IWorkbenchPart navigator, Object selectedObject) {
		this.selectedObject = selectedObject;
		activeNavigator = navigator;

		for (INavigationProvider.INavigationListener listener : listeners) {
			listener.navigationChanged(navigator, selectedObject);
		}
	}

	public Object getSelectedObject() {
		return selectedObject;
	}

	public IWorkbenchPart getActiveNavigator() {
		return activeNavigator;
	}

	/**
	 * Needs setSelectionService to have been called first, since it detaches from that service.
	 */
	public void dispose() {
		selectionService.removeSelectionListener(selectionListener);
		listeners.clear();
	}

	public void addNavigationListener(INavigationProvider.INavigationListener listener) {
		listeners.add(listener);
	}

	public void removeNavigationListener(INavigationProvider.INavigationListener listener) {
		listeners.remove(listener);

	}

	/**
	 * Registration with the service starts here; until this call only registered navigators
	 * produce notifications.
	 */
	public void setSelectionService(ISelectionService selectionService) {
		this.selectionService = selectionService;
		this.selectionService.addSelectionListener(selectionListener);
	}
	
	@Override
	public void addNavigator(final IWorkbenchPart navigator) {
		// The site's part is stored so it can be compared with the parts the selection service and
		// part listener report.
		registeredNavigators.add(navigator.getSite().getPart());
		navigator.getSite().getPage().addPartListener(new IPartListener() {
			
			@Override
			public void partOpened(IWorkbenchPart part) {}
			
			@Override
			public void partDeactivated(IWorkbenchPart part) {}
			
			@Override
			public void partClosed(IWorkbenchPart part) {
				// Every closed part on the page is removed from the registered list, not only this
				// navigator.
				registeredNavigators.remove(part);
				// Once its own navigator closes, this listener leaves the page.
				if (part == navigator.getSite().getPart()) {
					navigator.getSite().getPage().removePartListener(this);
				}
			}
			
			@Override
			public void partBroughtToTop(IWorkbenchPart part) {}
			
			@Override
			public void partActivated(IWorkbenchPart part) {}
		});
		
		// Selections in a registered navigator are reported with that navigator as their source,
		// so it becomes the active navigator.
		navigator.getSite().getSelectionProvider().addSelectionChangedListener(new ISelectionChangedListener() {
			
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				if (event.getSelection() instanceof IStructuredSelection) {
					notifySelectionChanged(navigator, ((IStructuredSelection) event.getSelection()).getFirstElement());
				}
				
			}
		});
		
	}
}
