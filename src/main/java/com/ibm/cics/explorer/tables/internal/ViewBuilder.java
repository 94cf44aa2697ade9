package com.ibm.cics.explorer.tables.internal;

import com.ibm.cics.core.model.TableDescriptions;
import com.ibm.cics.explorer.tables.DebugOptions;
import com.ibm.cics.explorer.tables.TablesPlugin;
import com.ibm.cics.explorer.tables.model.Table;

import java.util.List;

import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.descriptor.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.descriptor.basic.MPartDescriptor;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.IPresentationEngine;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.e4.ui.workbench.modeling.EPartService.PartState;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Builds the e4 parts of the views. Each table is shown by a {@link #TABLE_VIEW_CONTRIBUTION_URI}
 * part whose id is {@link #PART_ID_PREFIX} and the table id, made from a part descriptor of the
 * same id that carries the table id as persisted state {@link #TABLE_ID}.
 */
public class ViewBuilder {

	private static final DebugOptions debug = new DebugOptions(ViewBuilder.class);

	public static final String PART_ID_PREFIX = "com.ibm.cics.explorer.tables.ui_"; //$NON-NLS-1$

	public static final String TABLE_ID = "TableID"; //$NON-NLS-1$

	public static final String TABLE_VIEW_CONTRIBUTION_URI = "bundleclass://com.ibm.cics.explorer.tables.ui/com.ibm.cics.explorer.tables.ui.TableView"; //$NON-NLS-1$

	public static String getViewIdForTableId(String tableId) {
		return PART_ID_PREFIX + tableId;
	}

	/**
	 * Shows the view, creating its part if needed. The id is either a view id (of a table view, or
	 * of another view with a part descriptor such as the map view) or a table id; a table view's
	 * part descriptor is made again from the table, so it has the table's current name.
	 */
	public static void openView(String id) {
		if (DebugOptions.DEBUG_ENABLED) {
			debug.enter("openView", id); //$NON-NLS-1$
		}
		// The services of a window, as the application's part service has none to hand on to while
		// a dialog is active.
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow() != null ? workbench.getActiveWorkbenchWindow() : workbench.getWorkbenchWindows()[0];
		MApplication app = window.getService(MApplication.class);
		EModelService modelService = window.getService(EModelService.class);
		EPartService partService = window.getService(EPartService.class);
		String viewId = id;
		Table table = null;
		if (id.startsWith(PART_ID_PREFIX) || modelService.getPartDescriptor(id) == null) {
			viewId = id.startsWith(PART_ID_PREFIX) ? id : getViewIdForTableId(id);
			table = TablesPlugin.getDefault().getDefaultRegistry().getTable(viewId.substring(PART_ID_PREFIX.length()));
			if (table == null) {
				if (DebugOptions.DEBUG_ENABLED) {
					debug.exit("openView", "no table"); //$NON-NLS-1$ //$NON-NLS-2$
				}
				return;
			}
			removePartDescriptors(app, viewId);
			app.getDescriptors().add(createPartDescriptor(viewId, table));
		}
		MPart part = partService.findPart(viewId);
		if (part == null) {
			part = partService.createPart(viewId);
			if (table != null) {
				part.getPersistedState().put(TABLE_ID, table.getId());
			}
			// New views go to the perspective's bottom stack, where there is one.
			MWindow mWindow = window.getService(MWindow.class);
			MPerspective perspective = modelService.getActivePerspective(mWindow);
			List<MPartStack> stacks = modelService.findElements(perspective != null ? perspective : mWindow, "bottom", MPartStack.class, null); //$NON-NLS-1$
			if (!stacks.isEmpty()) {
				// kept when its last view closes, so the next view goes there too
				stacks.get(0).getTags().add(IPresentationEngine.NO_AUTO_COLLAPSE);
				stacks.get(0).getChildren().add(part);
			}
		} else if (table != null) {
			part.setLabel(table.getName());
		}
		partService.showPart(part, PartState.ACTIVATE);
		if (DebugOptions.DEBUG_ENABLED) {
			debug.exit("openView", part); //$NON-NLS-1$
		}
	}

	private static MPartDescriptor createPartDescriptor(String viewId, Table table) {
		MPartDescriptor partDescriptor = MBasicFactory.INSTANCE.createPartDescriptor();
		partDescriptor.setElementId(viewId);
		partDescriptor.setLabel(table.getName());
		partDescriptor.setTooltip(TableDescriptions.getPluralTableDescription(table.getType()));
		partDescriptor.setIconURI("platform:/plugin/com.ibm.cics.model.ui/icons/cicstypes/" + table.getType().getResourceTableName() + ".png"); //$NON-NLS-1$ //$NON-NLS-2$
		partDescriptor.setContributionURI(TABLE_VIEW_CONTRIBUTION_URI);
		partDescriptor.setCloseable(true);
		partDescriptor.setAllowMultiple(false);
		partDescriptor.getPersistedState().put(TABLE_ID, table.getId());
		return partDescriptor;
	}

	/**
	 * Closes the view and takes its part out of the model.
	 */
	public static void closeView(EPartService partService, MPart part) {
		partService.hidePart(part, true);
		// The part service hides parts of the active perspective only.
		if (part.getParent() != null) {
			part.getParent().getChildren().remove(part);
		}
	}

	/**
	 * Takes every part of the view, and its part descriptors, out of the application model.
	 */
	public static void deleteViewFromApp(MApplication app, EModelService modelService, EPartService partService, String viewId) {
		for (MPart part : modelService.findElements(app, viewId, MPart.class, null)) {
			closeView(partService, part);
		}
		removePartDescriptors(app, viewId);
	}

	/**
	 * Takes the view of a deleted table out of the application model, so that no part is left
	 * (open, or restored at the next start) that names a table which no longer exists.
	 */
	public static void deleteView(String tableId) {
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow() != null ? workbench.getActiveWorkbenchWindow() : workbench.getWorkbenchWindows()[0];
		deleteViewFromApp(window.getService(MApplication.class), window.getService(EModelService.class), window.getService(EPartService.class), getViewIdForTableId(tableId));
	}

	public static void removePartDescriptors(MApplication app, String viewId) {
		app.getDescriptors().removeIf(partDescriptor -> viewId.equals(partDescriptor.getElementId()));
	}
}
