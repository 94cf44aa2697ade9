/*
 * Registers the map view with the e4 application model: each call to addViewToApp replaces the
 * view's part descriptor with a freshly built one and tags the bottom part stacks with the same
 * tag the descriptor carries. findMapView looks up the open map part through the part service and
 * returns its MapView object; when the part exists without an object, it removes the view from the
 * application instead. All methods are static and work only on the model and services passed in.
 */
package com.ibm.cics.explorer.tables.ui.internal.map;

import com.ibm.cics.explorer.tables.DebugOptions;
import com.ibm.cics.explorer.tables.internal.ViewBuilder;

import java.util.List;
import java.util.Optional;

import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.descriptor.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.descriptor.basic.MPartDescriptor;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;

public class MapViewBuilder extends ViewBuilder {

	static final String COPYRIGHT =
			"Licensed Materials - Property of IBM 5655-Y04" //$NON-NLS-1$
					+ " (c) Copyright IBM Corp. 2018, 2019" //$NON-NLS-1$
					+ " All Rights Reserved." //$NON-NLS-1$
					+ " US Government Users Restricted Rights - Use, duplication or disclosure" //$NON-NLS-1$
					+ " restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	private static final DebugOptions debug = new DebugOptions(MapViewBuilder.class);

	private static final String MAP_VIEW_CONTRIBUTION_URI = "bundleclass://com.ibm.cics.explorer.tables.ui/com.ibm.cics.explorer.tables.ui.internal.map.MapView"; //$NON-NLS-1$

	private static final String MAP_VIEW_TAG = "cicsMapView"; //$NON-NLS-1$

	public static void addViewToApp(MApplication app, EModelService modelService) {
		if (DebugOptions.DEBUG_ENABLED) {
			debug.enter("addViewToApp", app, modelService, MapView.class); //$NON-NLS-1$
		}

		String viewId = MapView.getViewId();
		// Both steps run on every call; the tag step skips stacks that already carry the tag, so
		// repeating the call adds no duplicate tags.
		regeneratePartDescriptor(app, viewId);
		addTagToBottomStack(app, modelService);

		if (DebugOptions.DEBUG_ENABLED) {
			debug.exit("addViewToApp"); //$NON-NLS-1$
		}
	}

	private static void regeneratePartDescriptor(MApplication app, String viewId) {
		if (DebugOptions.DEBUG_ENABLED) {
			debug.enter("regeneratePartDescriptor", app, viewId, MapView.class); //$NON-NLS-1$
		}

		// The inherited removal runs first for the same id, so the descriptor added below is the
		// one built on this call.
		removePartDescriptors(app, viewId);

		MPartDescriptor partDescriptor = createPartDescriptorFromMapView();
		app.getDescriptors().add(partDescriptor);

		if (DebugOptions.DEBUG_ENABLED) {
			debug.exit("regeneratePartDescriptor"); //$NON-NLS-1$
		}
	}

	private static MPartDescriptor createPartDescriptorFromMapView() {
		if (DebugOptions.DEBUG_ENABLED) {
			debug.enter("createPartDescriptorFromTable", MapView.class); //$NON-NLS-1$
		}

		MPartDescriptor partDescriptor = MBasicFactory.INSTANCE.createPartDescriptor();
		partDescriptor.setElementId(MapView.getViewId());
		partDescriptor.setLabel(MapView.getName());
		partDescriptor.setTooltip(MapView.getName());
		partDescriptor.setIconURI("platform:/plugin/com.ibm.cics.explorer.tables.ui/icons/Map.png"); //$NON-NLS-1$
		partDescriptor.setContributionURI(MAP_VIEW_CONTRIBUTION_URI);
		partDescriptor.setCloseable(true);
		// Only one instance of the map view may be open, which is why findMapView can look it up
		// by id alone.
		partDescriptor.setAllowMultiple(false);
		partDescriptor.getTags().add(MAP_VIEW_TAG);

		if (DebugOptions.DEBUG_ENABLED) {
			debug.exit("createPartDescriptorFromTable", partDescriptor); //$NON-NLS-1$
		}
		return partDescriptor;
	}

	public static Optional<MapView> findMapView(MApplication app, EModelService modelService, EPartService partService) {

		MPart part = partService.findPart(MapView.getViewId());
		if (part != null) {
			// getObject is null when the part has no created MapView behind it; such a part is
			// deleted from the application and an empty result is returned, so callers treat it as
			// absent.
			Object object = part.getObject();
			if (object != null) {
				return Optional.of((MapView) object);
			} else {
				deleteViewFromApp(app, modelService, partService, MapView.getViewId());
			}
		}
		return Optional.empty();

	}

	private static void addTagToBottomStack(MApplication app, EModelService modelService) {
		if (DebugOptions.DEBUG_ENABLED) {
			debug.enter("addTagToBottomStack", app, modelService); //$NON-NLS-1$
		}

		// Matches part stacks whose element id is bottom; the null tag list places no tag filter
		// on the search.
		List<MPartStack> stacks = modelService.findElements(app, "bottom", MPartStack.class, null); //$NON-NLS-1$
		for (MPartStack stack : stacks) {
			if (!stack.getTags().contains(MAP_VIEW_TAG)) {
				if (DebugOptions.DEBUG_ENABLED) {
					debug.event("addTagToBottomStack", stack); //$NON-NLS-1$
				}
				stack.getTags().add(MAP_VIEW_TAG);
			}
		}

		if (DebugOptions.DEBUG_ENABLED) {
			debug.exit("addTagToBottomStack"); //$NON-NLS-1$
		}
	}

}
