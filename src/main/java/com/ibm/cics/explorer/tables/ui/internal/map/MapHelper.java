/*
 * Static helpers that open or refresh the single map view through the workbench's model and part
 * services, expand groups in it, and create the map input providers. Each call looks up the
 * application, model service and part service from the workbench's Eclipse context. New input is
 * stored in that context before any view is created or refreshed.
 */
package com.ibm.cics.explorer.tables.ui.internal.map;

import com.ibm.cics.common.util.Debug;
import com.ibm.cics.model.ICICSObjectReference;

import java.util.List;
import java.util.Optional;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.services.IServiceLocator;

public class MapHelper {

	static final String COPYRIGHT = "Licensed Materials - Property of Northwind Holdings 5655-Y04 (c) Copyright Northwind Holdings. 2018,2021 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Holdings.";

	private static final Debug DEBUG = new Debug(MapHelper.class);

	/**
	 * Stores the input in the context first, then looks for an existing map view. If one is found,
	 * it reloads the input and brings that view forward. If none is found, it adds a view to the
	 * application model, opens it and looks it up again. It returns empty when the map origins
	 * cannot be computed.
	 */
	static Optional<MapView> openNewMapView(MapInputProvider inputProvider) {
		DEBUG.enter("openNewMapView", inputProvider);
 
		// Get the workbench services
		IServiceLocator serviceLocator = PlatformUI.getWorkbench();

		IEclipseContext eclipseContext = serviceLocator.getService(IEclipseContext.class);

		MApplication app = eclipseContext.get(MApplication.class);
		EModelService modelService = eclipseContext.get(EModelService.class);
		EPartService partService = eclipseContext.get(EPartService.class);
		try {
			// The existing view's setInput takes no argument, so the new provider reaches the view
			// through the context set here; this step has to come before the refresh or the
			// creation.
			MapView.setMapInput(eclipseContext, inputProvider);

			//Find the map parts which have already been opened in case they need to be refreshed, or just pop focus to the map view
			Optional<MapView> optMapView = MapViewBuilder.findMapView(app, modelService, partService);
			MapView mapView = null;
			if (optMapView.isPresent()) {
				mapView = optMapView.get();
				mapView.setInput();
				MapViewBuilder.openView(MapView.getViewId());
				DEBUG.exit("openNewMapView", "reusing existing view: " + optMapView);  //$NON-NLS-1$//$NON-NLS-2$
				return optMapView;
			}

			//No map views have been opened! Create one and add it to the UI. 
			MapViewBuilder.addViewToApp(app, modelService);
			MapViewBuilder.openView(MapView.getViewId());

			// A second lookup is needed to return the view that was just created.
			optMapView = MapViewBuilder.findMapView(app, modelService, partService);
			if (!optMapView.isPresent()) {
				//This should never happen
				DEBUG.error("openNewMapView", "Couldn't find the new map view after attempting to create it. Map request: " + inputProvider.toString()); //$NON-NLS-1$ //$NON-NLS-2$
			}
			DEBUG.exit("openNewMapView", "using new view: " + optMapView); //$NON-NLS-1$ //$NON-NLS-2$
			return optMapView;
		} catch (GetChildrenFailedRuntimeException e1) {

			// Raised while computing the map's starting nodes; it is logged, and the caller gets
			// an empty result instead of an exception.
			DEBUG.error("openNewMapView", "Couldn't calculate the map origins", e1); //$NON-NLS-1$ //$NON-NLS-2$
			return Optional.empty();
		}
	}

	/**
	 * Acts only when a map view is already open; with no view, the call does nothing.
	 */
	static void expandGroupingNode(List<GroupingNode> groupingNodes) {
		DEBUG.enter("expandGroupingNode");
		
		// Get the workbench services
		IServiceLocator serviceLocator = PlatformUI.getWorkbench();
		IEclipseContext eclipseContext = serviceLocator.getService(IEclipseContext.class);


		MApplication app = eclipseContext.get(MApplication.class);
		EModelService modelService = eclipseContext.get(EModelService.class);
		EPartService partService = eclipseContext.get(EPartService.class);

		//Expand the groups in the map view if one is already open
		Optional<MapView> optMapView = MapViewBuilder.findMapView(app, modelService, partService);
		MapView mapView = null;
		if (optMapView.isPresent()) {
			mapView = optMapView.get();
			mapView.expandGroup(groupingNodes);
		}

	}

	/**
	 * Each factory wraps the same reference list in a different provider, which decides what kind
	 * of map is drawn.
	 */
	static MapInputProvider getWorkloadMapInputProvider(List<ICICSObjectReference<?>> references) {
		return new WorkloadMapInputProvider(references);
	}

	static MapInputProvider getBasMapInputProvider(List<ICICSObjectReference<?>> references) {
		return new BasMapInputProvider(references);
	}

	static MapInputProvider getCSDMapInputProvider(List<ICICSObjectReference<?>> references) {
		return new CSDMapInputProvider(references);
	}

	/**
	 * True for any non-null, non-empty string, including one made only of spaces.
	 */
	static boolean hasValue(String value) {
		if (value != null && !value.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}

}
