/*
 * Base command handler that opens a map view for the current menu selection. It adapts each
 * selected item to an ICICSObjectReference and asks the subclass for the matching
 * MapInputProvider. MapHelper then opens or reuses the map view with that provider.
 */
package com.ibm.cics.explorer.tables.ui.internal.map;

import com.ibm.cics.model.ICICSObjectReference;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public abstract class MapHandler extends AbstractHandler {
	
	static final String COPYRIGHT = "Licensed Materials - Property of Northwind Holdings 5655-Y04 (c) Copyright Northwind Holdings. 2018 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Holdings.";

	public Object execute(ExecutionEvent event) throws ExecutionException {

		final IStructuredSelection activeMenuSelection = (IStructuredSelection)HandlerUtil.getActiveMenuSelection(event);
		List<?> allSelections = activeMenuSelection.toList();
		
		@SuppressWarnings("unchecked")
		List<ICICSObjectReference<?>> references = allSelections.stream().map(object -> (ICICSObjectReference<?>)Platform.getAdapterManager().getAdapter(object, ICICSObjectReference.class)).filter(Objects::nonNull).collect(Collectors.toList());

		// If nothing adapts, no view is opened or changed.
		if (!references.isEmpty()) {
			MapInputProvider mapInputProvider = getMapInputProvider(references);
			MapHelper.openNewMapView(mapInputProvider);
		}
		
		return null;
	}

	/**
	 * Chooses the kind of map to open, for example through one of the MapHelper provider
	 * factories.
	 */
	protected abstract MapInputProvider getMapInputProvider(List<ICICSObjectReference<?>> references);

}
